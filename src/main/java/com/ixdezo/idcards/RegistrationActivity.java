/*
 * Collects a member's details and an optional photo, then saves them. Save checks three things in
 * order and stops at the first failure with a toast: the name must not be empty, the name must not
 * belong to another row, and a numeric serial must not belong to another row. After that it calls
 * store, writes the photo as <name>.jpg in imgFolder, and calls saved. store and saved are the
 * hooks that EditActivity overrides. The photo comes either from the camera's result bitmap or
 * from a decoded gallery pick, both delivered to onActivityResult.
 */
package com.ixdezo.idcards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The member form: adds a member. EditActivity uses the same form to edit one.
 */
public class RegistrationActivity extends Activity {

    /**
     * These request codes tell the two picks apart in onActivityResult. Any code other than
     * REQUEST_CAMERA is handled as a gallery pick.
     */
    static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2;

    EditText etName, etMarathi, etSerial, etContact, etAlternate, etDOB, etOccupation, etCity, etAddress;
    Spinner spBlood;
    ImageView ivPhoto;
    Button btnSave, btnDelete;
    Bitmap bmpPhoto;
    RegistrationAdapter regadapter;
    File imgFolder;
    // the member being edited; no member has this id while adding
    int rowId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);

        etName       = (EditText) findViewById(R.id.etenglishname);
        etMarathi    = (EditText) findViewById(R.id.etmarathiname);
        etSerial     = (EditText) findViewById(R.id.etserial);
        etContact    = (EditText) findViewById(R.id.etcontact);
        etAlternate  = (EditText) findViewById(R.id.etalternate);
        etDOB        = (EditText) findViewById(R.id.etdob);
        etOccupation = (EditText) findViewById(R.id.etoccupation);
        spBlood      = (Spinner) findViewById(R.id.spblood);
        etCity       = (EditText) findViewById(R.id.etcity);
        etAddress    = (EditText) findViewById(R.id.etaddress);
        ivPhoto      = (ImageView) findViewById(R.id.ivphoto);
        btnSave      = (Button) findViewById(R.id.btnsave);
        btnDelete    = (Button) findViewById(R.id.btndelete);

        regadapter   = new RegistrationAdapter(this);
        imgFolder    = new File(Environment.getExternalStorageDirectory() + "/idcards/img");

        ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder photoDialog = new AlertDialog.Builder(RegistrationActivity.this);
                photoDialog.setTitle("Add the Picture");
                photoDialog.setItems(new String[] {"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is "Camera" and 1 is "Gallery", matching the order of the items
                        // above.
                        if (which == 0)
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        else
                            startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                    }
                });
                photoDialog.show();
                // Returning true consumes the long click.
                return true;
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns early and keeps the current photo, so a possibly null data
        // intent is never read.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_CAMERA) {
            // A capture intent without an output location returns a small bitmap in the "data"
            // extra.
            bmpPhoto = (Bitmap) data.getExtras().get("data");
        } else {
            try (InputStream picked = getContentResolver().openInputStream(data.getData())) {
                Bitmap decoded = BitmapFactory.decodeStream(picked);
                // a file that is not an image keeps the current photo
                if (decoded != null)
                    bmpPhoto = decoded;
            } catch (Exception e) {
                Log.v("ERROR", e.toString());
            }
        }
        // bmpPhoto is still null if nothing has been picked yet, for example when the first
        // gallery pick is not an image.
        if (bmpPhoto != null)
            ivPhoto.setImageBitmap(bmpPhoto);
    }

    private void save() {
        String name   = etName.getText().toString();
        String serial = etSerial.getText().toString();
        if (name.isEmpty()) {
            Toast.makeText(this, "Enter the Name", Toast.LENGTH_LONG).show();
            return;
        }
        // files and cards are named by the member's name, so it is one member's alone
        if (takenByOther(regadapter.searchName(name))) {
            Toast.makeText(this, "Name already exists", Toast.LENGTH_LONG).show();
            return;
        }
        // searchSerial looks serials up by number
        if (serial.matches("\\d{1,9}") && takenByOther(regadapter.searchSerial(Integer.parseInt(serial)))) {
            Toast.makeText(this, "Serial Number already exists", Toast.LENGTH_LONG).show();
            return;
        }

        // The record time is the current moment, formatted as day/month/year hours:minutes.
        store(name, etMarathi.getText().toString(), serial, etContact.getText().toString(),
                etAlternate.getText().toString(), etDOB.getText().toString(), etOccupation.getText().toString(),
                spBlood.getSelectedItem().toString(), new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()),
                etCity.getText().toString(), etAddress.getText().toString());

        // The photo is written after the row is stored and is named by the member's name. A form
        // saved without a photo writes no file.
        if (bmpPhoto != null) {
            try (FileOutputStream photoStream = new FileOutputStream(new File(imgFolder, name + ".jpg"))) {
                bmpPhoto.compress(Bitmap.CompressFormat.JPEG, 100, photoStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(getApplicationContext(), "Saved !", Toast.LENGTH_LONG).show();
        // saved() runs last. Here it just finishes the form.
        saved();
    }

    /**
     * Returns true when any matching row's id (column 0) differs from rowId, and it closes both
     * the cursor and the adapter. For example, while adding (rowId -1), a match with id 3 counts
     * as taken; while editing member 3, that same match is its own row and does not count.
     */
    private boolean takenByOther(Cursor c) {
        boolean taken = false;
        while (c.moveToNext())
            taken |= c.getInt(0) != rowId;
        c.close();
        regadapter.Close();
        return taken;
    }

    /**
     * Inserts a new row. EditActivity overrides this to update its row instead.
     */
    void store(String englishname, String marathiname, String serialnumber, String contactnumber, String alternatecontact,
               String dob, String occupation, String blood, String recordtime, String city, String address) {
        regadapter.insertDetails(englishname, marathiname, serialnumber, contactnumber, alternatecontact,
                dob, occupation, blood, recordtime, city, address);
    }

    void saved() {
        finish();
    }
}

/*
 * Loads the member whose id arrives as the "keyid" extra into the inherited registration form,
 * shows that member's photo and makes Delete available. super.onCreate must run first, because it
 * binds the views and creates regadapter, which the lines below use. rowId is set before any save,
 * so the inherited duplicate checks ignore this member's own row. store and saved are overridden
 * so that Save updates this row and then opens ShowContact for the same id, instead of inserting a
 * new member and closing.
 */
package com.ixdezo.idcards;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

/**
 * The member form filled in with the member "keyid": Save updates the member, Delete removes it.
 */
public class EditActivity extends RegistrationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rowId = getIntent().getExtras().getInt("keyid");

        Cursor c = regadapter.queryAll(rowId);
        if (c.moveToFirst()) {
            etName.setText(c.getString(1));
            etMarathi.setText(c.getString(2));
            etSerial.setText(c.getString(3));
            etContact.setText(c.getString(4));
            etAlternate.setText(c.getString(5));
            etDOB.setText(c.getString(6));
            etOccupation.setText(c.getString(7));
            // Column 9 has no field on the form, because save() passes a fresh time stamp in that
            // position. A blood group that is not in the array makes indexOf return -1, and
            // Math.max turns that into entry 0.
            spBlood.setSelection(Math.max(0, Arrays.asList(getResources().getStringArray(R.array.blood)).indexOf(c.getString(8))));
            etCity.setText(c.getString(10));
            etAddress.setText(c.getString(11));
        }
        c.close();
        regadapter.Close();

        // Photos are stored under the member's name, which is where save() in the parent writes
        // them.
        File photoFile = new File(imgFolder, etName.getText() + ".jpg");
        if (photoFile.exists()) {
            bmpPhoto = BitmapFactory.decodeFile(photoFile.toString());
            ivPhoto.setImageBitmap(bmpPhoto);
        }

        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regadapter.deletOneRecord(rowId);
                Toast.makeText(getApplicationContext(), "Deleted !", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    void store(String englishname, String marathiname, String serialnumber, String contactnumber, String alternatecontact,
               String dob, String occupation, String blood, String recordtime, String city, String address) {
        // Updating by rowId changes this member's row in place. The row count stays the same.
        regadapter.updateldetail(rowId, englishname, marathiname, serialnumber, contactnumber, alternatecontact,
                dob, occupation, blood, recordtime, city, address);
    }

    @Override
    void saved() {
        Bundle passdata = new Bundle();
        // Passing the same id on lets ShowContact show the row that was just updated. finish()
        // then takes the form off the back stack.
        passdata.putInt("keyid", rowId);
        Intent passIntent = new Intent(EditActivity.this, ShowContact.class);
        passIntent.putExtras(passdata);
        startActivity(passIntent);
        finish();
    }
}

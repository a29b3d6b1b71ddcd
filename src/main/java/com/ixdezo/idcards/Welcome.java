/*
 * Starting screen that prepares the storage folders and links to the rest of the app. It creates
 * the idcards folder and its cards and img subfolders on external storage if absent, and the first
 * time img is created it also writes a blank card template, blank.jpg, that ShowCard draws on.
 * Four image buttons then open a help dialog, the member list, the settings screen and the
 * registration screen.
 */
package com.ixdezo.idcards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Welcome extends Activity
{
    ImageView addressBook,addContact,appSettings,appHelp;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        context         = this;

        // mkdir creates only one level, so the root must be made before the cards and img
        // subfolders below; the order of these blocks matters.
        File appFolder  = new File(Environment.getExternalStorageDirectory() + "/idcards/");
        boolean writesuccess = true;
        if (!appFolder.exists()) {
            writesuccess = appFolder.mkdir();
        }

        // Folder where ShowCard saves single cards and collects them until eight make a print
        // sheet.
        File appCardFolder  = new File(Environment.getExternalStorageDirectory() + "/idcards/cards");
        boolean writesuccesssubdir = true;
        if (!appCardFolder.exists()) {
            writesuccesssubdir = appCardFolder.mkdir();
        }

        File appImgFolder  = new File(Environment.getExternalStorageDirectory() + "/idcards/img");
        boolean writesuccessimgdir = true;
        // The template is written only when the img folder itself is missing, so on later launches
        // an existing blank.jpg is left as it is.
        if (!appImgFolder.exists()) {
            writesuccessimgdir  = appImgFolder.mkdir();
            Bitmap blankBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.blankcard);
            // The bundled blankcard drawable is scaled to 827 x 1063 and drawn onto an RGB_565
            // bitmap of the same size, so the stored template has exactly those dimensions.
            Bitmap alterdBMP = Bitmap.createBitmap(827, 1063, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(alterdBMP);
            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            Bitmap scaledBlank = Bitmap.createScaledBitmap(blankBitmap, 827, 1063, true);
            canvas.drawBitmap(scaledBlank, 0, 0, paint);
            File blankCardFile  = new File(appImgFolder.toString(), "blank.jpg");
            FileOutputStream blankStream = null;
            try {
                blankStream = new FileOutputStream(blankCardFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // If the file could not be opened the template is skipped, and ShowCard then finds no
            // blank.jpg to draw on.
            if (blankStream != null) {
                alterdBMP.compress(Bitmap.CompressFormat.JPEG, 100, blankStream);

                try {
                    blankStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                finally {
                    try {
                        blankStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        addressBook     = (ImageView) findViewById(R.id.addressbook);
        addContact      = (ImageView) findViewById(R.id.addcontact);
        appSettings     = (ImageView) findViewById(R.id.appsettings);
        appHelp         = (ImageView) findViewById(R.id.apphelp);

        appHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built from the activity context saved in onCreate; the inner listener's this
                // would not be a Context.
                AlertDialog.Builder helpDialog = new AlertDialog.Builder(context);
                helpDialog.setTitle("Help");
                helpDialog.setMessage("1. From settings -> Card Setup - set up the Card Design\n" +
                "2. Set your card template having your organisation details. \n" +
                "3. Select the field to be printed, its color and size and place it at the position where it should be printed with FINGER TOUCH\n" +
                "4. Same as the text, place PHOTO at desired position with desired size\n" +
                "5. \nThat's all, now Add New Member to get the Card Ready\n" +
                "6. After saving 8 cards, you will get a 8x12 inches ready to print image in /storage/idcards/ directory.\n\n" +
                "In Add New or Edit Mode, LONGCLICK on the PHOTO will ask with Camera or Gallery option to add the Picture\n\n" +
                        "To Import data, add your backup.csv file in /storage/idcards/ directory\n\n" +
                        "Get exported.csv file from the same directory on Export\n\n**Important**\n"+
                        " The template should not be more than 850x1100 or 1100x850 in size");
                helpDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = helpDialog.create();
                alert.show();
            }
        });

        addressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address book button opens MainActivity, not ThisYear.
                Intent listIntent = new Intent(Welcome.this,MainActivity.class);
                startActivity(listIntent);
            }
        });

        appSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings button opens ImportExport, which the help text refers to for card
                // setup and CSV import and export.
                Intent settingsIntent = new Intent(Welcome.this, ImportExport.class);
                startActivity(settingsIntent);
            }
        });

        addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent regIntent = new Intent(Welcome.this,RegistrationActivity.class);
                startActivity(regIntent);
            }
        });

    }
}

/*
 * Builds one member's ID card image from a saved blank template, the member's photo and text
 * fields, and offers to save it. onCreate reads layout preferences and the member's database row,
 * picks the photo, then calls createCard, which draws everything into alterdBMP and shows it. The
 * save button calls saveFile, which writes alterdBMP into the cards folder and then calls
 * createPrint. When that folder holds exactly eight saved cards, createPrint tiles them onto one
 * print sheet, writes the sheet as a timestamped JPEG and empties the folder for the next batch.
 */
package com.ixdezo.idcards;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowCard extends Activity{

    RegistrationAdapter regadapter;
    RegistrationOpenHelper openHelper;
    Cursor c;
    int rowId;
    /**
     * bmp is the member photo and alterdBMP the composed card that saveFile writes; cardBMP and
     * printBMP are only used while createPrint builds the print sheet.
     */
    Bitmap bmp,bmpBlank,alterdBMP,cardBMP,printBMP;
    String stName,stMarathi,stOccupation,stPhone,stSerial,stBirthDate,stBlood;
    int clrName,clrMarathi,clrOccupation,clrPhone,clrBlood,clrSerial,clrBirthDate;
    /**
     * Each numbered x/y/size triple places one card element: 1 name, 2 stMarathi, 3 occupation, 4
     * phone, 5 blood, 6 photo, 7 serial, 8 birth date. x and y are in pixels of the blank
     * template.
     */
    int x1,y1,size1,x2,y2,size2,x3,y3,size3,x4,y4,size4,x5,y5,size5,x6,y6,size6,x7,y7,size7,x8,y8,size8;
    File appFolder,readFile,blankCardFile;
    Button  saveCard;
    ImageView cardView;
    Context context;
    FileOutputStream fosCard;
    int psize;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showcard);

        cardView    = (ImageView) findViewById(R.id.ivCardView);

        saveCard    = (Button) findViewById(R.id.btnsavecard);
        saveCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveFile();
            }
        });

        // Root folder shared by the app's screens; the img and cards subfolders used below sit
        // under it.
        appFolder       = new File(Environment.getExternalStorageDirectory()+"/idcards/");

        sharedpreferences   = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor              = sharedpreferences.edit();

        // Every text color falls back to magenta when no card layout has been stored under these
        // keys.
        clrName         = sharedpreferences.getInt("ColorName",           Color.MAGENTA);
        clrMarathi      = sharedpreferences.getInt("ColorMarathi",        Color.MAGENTA);
        clrOccupation   = sharedpreferences.getInt("ColorOccupation",     Color.MAGENTA);
        clrBlood        = sharedpreferences.getInt("ColorBlood",          Color.MAGENTA);
        clrPhone        = sharedpreferences.getInt("ColorPhone",          Color.MAGENTA);
        clrSerial       = sharedpreferences.getInt("ColorSerial",         Color.MAGENTA);
        clrBirthDate    = sharedpreferences.getInt("ColorBirthDate",      Color.MAGENTA);

        // Text sizes are paint text sizes in pixels, but size6 scales the photo instead:
        // createCard draws it as a square with side size6*5, so the default 85 gives 425 x 425.
        size1 = sharedpreferences.getInt("size1",70);
        size2 = sharedpreferences.getInt("size2",60);
        size3 = sharedpreferences.getInt("size3",50);
        size4 = sharedpreferences.getInt("size4",50);
        size5 = sharedpreferences.getInt("size5",50);
        size6 = sharedpreferences.getInt("size6",85);
        size7 = sharedpreferences.getInt("size7",86);
        size8 = sharedpreferences.getInt("size8",50);

        x1  = sharedpreferences.getInt("x1",50);
        x2  = sharedpreferences.getInt("x2",70);
        x3  = sharedpreferences.getInt("x3",530);
        x4  = sharedpreferences.getInt("x4",530);
        x5  = sharedpreferences.getInt("x5",530);
        x6  = sharedpreferences.getInt("x6",67);
        x7  = sharedpreferences.getInt("x7",586);
        x8  = sharedpreferences.getInt("x8",530);

        y1  = sharedpreferences.getInt("y1",930);
        y2  = sharedpreferences.getInt("y2",330);
        y3  = sharedpreferences.getInt("y3",740);
        y4  = sharedpreferences.getInt("y4",655);
        y5  = sharedpreferences.getInt("y5",580);
        y6  = sharedpreferences.getInt("y6",410);
        y7  = sharedpreferences.getInt("y7",505);
        y8  = sharedpreferences.getInt("y8",820);

        // Empty defaults keep createCard from drawing null text when the cursor returns no row.
        stBirthDate     = "";
        stSerial        = "";
        stPhone         = "";
        stBlood         = "";
        stOccupation    = "";
        stMarathi       = "";
        stName          = "";

        context=this;

        Bundle extras   = getIntent().getExtras();
        // The caller must supply "keyid"; it is the database row id handed over by ShowContact.
        rowId           = extras.getInt("keyid");
        regadapter      = new RegistrationAdapter(this);
        c               = regadapter.queryAll(rowId);

        // If the query returns several rows, the loop overwrites the fields each time, so the last
        // row wins. Column 5 is not read here because it is not printed.
        if(c.moveToFirst()) {
            do{
                stName          = c.getString(1);
                stMarathi       = c.getString(2);
                stSerial        = c.getString(3);
                stPhone         = c.getString(4);
                stBirthDate     = c.getString(6);
                stOccupation    = c.getString(7);
                // The "Do not Know" choice becomes an empty string, so nothing is printed in the
                // blood position for it.
                if(c.getString(8).equals("Do not Know"))
                    stBlood     = "";
                else
                    stBlood     = c.getString(8);
            }while (c.moveToNext());
        }
        c.close();
        regadapter.Close();

        // The photo is found by the member's name as the file name, e.g. stName "Ravi" gives
        // img/Ravi.jpg. Saving is enabled only when that photo exists; otherwise the default
        // contact image is drawn just for preview.
        readFile = new File(appFolder.toString()+"/img/", stName+".jpg");
        if(readFile.exists())
        {
            bmp = BitmapFactory.decodeFile(readFile.toString());
            saveCard.setEnabled(true);
        }
        else
        {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.contact);
            saveCard.setEnabled(false);
        }
        // createCard must run before the save button is used, because saveFile writes the
        // alterdBMP it produces.
        createCard();

        AdView mAdView = (AdView) findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Writes the composed card at JPEG quality 100 and reports the result with a toast. On failure
     * to open the file it returns early, so no print sheet is attempted.
     */
    private void saveFile(){

        // The file name depends only on the member's name, so saving the same member again
        // overwrites the same file and does not add to the count createPrint checks.
        File outCard = new File(appFolder.toString() + "/cards/", "Card " + stName + ".jpg");

        fosCard = null;
        try {
            fosCard = new FileOutputStream(outCard);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Card not saved !",Toast.LENGTH_LONG).show();
            return;
        }

        alterdBMP.compress(Bitmap.CompressFormat.JPEG, 100, fosCard);

        try {
            fosCard.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fosCard.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Toast.makeText(getApplicationContext(), "Card Saved !",Toast.LENGTH_LONG).show();

        // Runs after every successful save; it does nothing until the cards folder holds exactly
        // eight files.
        createPrint();

    }

    /**
     * Tiles the eight saved cards onto one white sheet in two rows or columns of four, writes it
     * to the root folder and then deletes the card files. Card placement follows the order
     * listFiles returns.
     */
    private void createPrint(){
        File f = new File(appFolder.toString() + "/cards/");
        File file[] = f.listFiles();
        Log.d("Files", "Size: "+ file.length);
        // Only exactly eight files trigger a print; with seven or nine nothing happens and the
        // cards stay in the folder.
        if(file.length == 8)
        {
            // This decode only decides the orientation: a card taller than wide uses the wide
            // sheet, otherwise the tall sheet.
            cardBMP = BitmapFactory.decodeFile(appFolder.toString() + "/cards/" + file[1].getName());

            Paint printPaint = new Paint();
            printPaint.setColor(Color.WHITE);

            if(cardBMP.getHeight() > cardBMP.getWidth())
            {
                // Wide sheet for portrait cards: 3600 x 2400 pixels, which at the 300 dpi written
                // below is 12 x 8 inches.
                printBMP = Bitmap.createBitmap(3600, 2400, Bitmap.Config.RGB_565);
                Canvas printCanvas = new Canvas(printBMP);
                printCanvas.drawRect(0, 0, 3600, 2400, printPaint);
                printPaint.setColor(Color.rgb(0, 128, 128));
                printPaint.setTextSize(50);
                printCanvas.drawText("ID Cards", 3000, 2350, printPaint);

                // First row at y = 100, each card 850 pixels right of the previous, e.g. i = 3
                // lands at x = 3 * 850 + 90 = 2640.
                for (int i = 0; i < 4; i++) {
                    Log.d("Files", "FileName:" + file[i].getName());
                    cardBMP = BitmapFactory.decodeFile(appFolder.toString() + "/cards/" + file[i].getName());
                    printCanvas.drawBitmap(cardBMP, (i * 850) + 90, 100, printPaint);
                }

                // Second row at y = 1220, with i - 4 restarting the column, so i = 7 also lands at
                // x = 2640.
                for (int i = 4; i < file.length; i++) {
                    Log.d("Files", "FileName:" + file[i].getName());
                    cardBMP = BitmapFactory.decodeFile(appFolder.toString() + "/cards/" + file[i].getName());
                    printCanvas.drawBitmap(cardBMP, ((i - 4) * 850) + 90, 1220, printPaint);
                }
            }
            else
            {
                // Tall sheet for landscape cards: the same layout turned, with columns at x = 100
                // and x = 1220 and rows stepping 850 pixels from y = 90.
                printBMP = Bitmap.createBitmap(2400, 3600, Bitmap.Config.RGB_565);
                Canvas printCanvas = new Canvas(printBMP);
                printCanvas.drawRect(0, 0, 2400, 3600, printPaint);
                printPaint.setColor(Color.rgb(0, 128, 128));
                printPaint.setTextSize(50);
                printCanvas.drawText("ID Card Maker", 2000, 3550, printPaint);

                for (int i = 0; i < 4; i++) {
                    Log.d("Files", "FileName:" + file[i].getName());
                    cardBMP = BitmapFactory.decodeFile(appFolder.toString() + "/cards/" + file[i].getName());
                    printCanvas.drawBitmap(cardBMP, 100, (i * 850) + 90, printPaint);
                }

                for (int i = 4; i < file.length; i++) {
                    Log.d("Files", "FileName:" + file[i].getName());
                    cardBMP = BitmapFactory.decodeFile(appFolder.toString() + "/cards/" + file[i].getName());
                    printCanvas.drawBitmap(cardBMP, 1220, ((i - 4) * 850) + 90, printPaint);
                }
            }

            // The timestamp to the second keeps each print file from overwriting earlier ones.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File outPrint = new File(appFolder.toString(), "Print_"+timeStamp+".jpg");

            ByteArrayOutputStream imageByteArray = new ByteArrayOutputStream();
            // The sheet is compressed into memory rather than straight to a file so the header
            // bytes can be changed before writing.
            printBMP.compress(Bitmap.CompressFormat.JPEG,100,imageByteArray);
            byte jpegData[];
            jpegData = imageByteArray.toByteArray();
            // JFIF header: density units in dpi, 300 x 300
            jpegData[13] = 0x01;
            jpegData[14] = 0x01;
            jpegData[15] = 0x2C;
            jpegData[16] = 0x01;
            jpegData[17] = 0x2C;

            FileOutputStream fosPrint = null;
            try {
                fosPrint = new FileOutputStream(outPrint);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                fosPrint.write(jpegData);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fosPrint.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Deleting every card file resets the count, so the next eight saves produce the next
            // sheet.
            for (int i = 0; i < file.length; i++) {
                File deleteFile = new File(appFolder.toString() + "/cards/" + file[i].getName());
                deleteFile.delete();
            }
        }
    }

    /**
     * Draws the card onto a copy of img/blank.jpg: template first, then the scaled photo, then the
     * seven text fields each with its own color and size. The result is kept in alterdBMP and
     * shown in cardView.
     */
    private void createCard(){
        blankCardFile   = new File(appFolder.toString() + "/img/", "blank.jpg");
        bmpBlank        = BitmapFactory.decodeFile(blankCardFile.toString());

        // The card keeps the template's exact size and pixel format, so the stored x and y values
        // are in template pixels.
        alterdBMP = Bitmap.createBitmap(bmpBlank.getWidth(), bmpBlank.getHeight(), bmpBlank.getConfig());

        Canvas canvas   = new Canvas(alterdBMP);

        Paint paint     = new Paint();
        paint.setColor(Color.BLUE);

        Matrix matrix   = new Matrix();

        canvas.drawBitmap(bmpBlank, matrix, paint);

        // The photo is scaled to a square, ignoring its own aspect ratio, and its top-left corner
        // is placed at (x6, y6).
        Bitmap scaledContact = Bitmap.createScaledBitmap(bmp, size6*5, size6*5, true);

        canvas.drawBitmap(scaledContact, x6, y6, paint);

        // For drawText the y value is the text baseline, so each y marks the bottom of the letters
        // rather than their top.
        paint.setColor(clrName);
        paint.setTextSize(size1);
        canvas.drawText(stName, x1, y1, paint);

        paint.setColor(clrMarathi);
        paint.setTextSize(size2);
        canvas.drawText(stMarathi, x2, y2, paint);

        paint.setColor(clrOccupation);
        paint.setTextSize(size3);
        canvas.drawText(stOccupation, x3, y3, paint);

        paint.setColor(clrPhone);
        paint.setTextSize(size4);
        canvas.drawText(stPhone, x4, y4, paint);

        paint.setColor(clrBlood);
        paint.setTextSize(size5);
        canvas.drawText(stBlood, x5, y5, paint);

        paint.setColor(clrSerial);
        paint.setTextSize(size7);
        canvas.drawText(stSerial, x7, y7, paint);

        paint.setColor(clrBirthDate);
        paint.setTextSize(size8);
        canvas.drawText(stBirthDate, x8, y8, paint);

        // Only shows the card; writing it to storage is left to saveFile.
        cardView.setImageBitmap(alterdBMP);

    }

}

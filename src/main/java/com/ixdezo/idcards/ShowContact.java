/*
 * Shows all stored fields of one member, chosen by the "keyid" row id in the starting intent,
 * together with the member's photo. The photo is looked up under img by the displayed English
 * name, falling back to the default contact image. The edit button opens EditActivity for the same
 * row and closes this screen, while the show-card button opens ShowCard on top of it.
 */
package com.ixdezo.idcards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ShowContact extends Activity{

    TextView tName,tMarathi,tSerial,tContact,tAlternate,tDOB,tOccupation,tBlood,tRecordTime,tCity,tAddress;
    ImageView iContact;
    Button bEdit,bShowCard;
    RegistrationAdapter regadapter;
    RegistrationOpenHelper openHelper;
    Cursor c;
    String appPath;
    File appFolder;
    int rowId;
    Bitmap bmpContact;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showcontact);
        tName        = (TextView) findViewById(R.id.tenglishname);
        tMarathi     = (TextView) findViewById(R.id.tmarathiname);
        tSerial      = (TextView) findViewById(R.id.tserial);
        tContact     = (TextView) findViewById(R.id.tcontact);
        tAlternate   = (TextView) findViewById(R.id.talternate);
        tDOB         = (TextView) findViewById(R.id.tdob);
        tOccupation  = (TextView) findViewById(R.id.toccupation);
        tBlood       = (TextView) findViewById(R.id.tblood);
        tRecordTime  = (TextView) findViewById(R.id.tvrecordtime);
        tCity        = (TextView) findViewById(R.id.tcity);
        tAddress     = (TextView) findViewById(R.id.taddress);
        iContact     = (ImageView) findViewById(R.id.ivContact);
        bEdit        = (Button) findViewById(R.id.bnEdit);
        bShowCard    = (Button) findViewById(R.id.bnshowcard);

        appFolder   = new File(Environment.getExternalStorageDirectory()+ "/idcards/");
        appPath     = appFolder.toString();

        context         = this;
        Bundle extras   = getIntent().getExtras();
        // The caller must pass "keyid"; the same value is passed on to both EditActivity and
        // ShowCard.
        rowId           = extras.getInt("keyid");
        regadapter      = new RegistrationAdapter(this);
        c               = regadapter.queryAll(rowId);
        // Columns 1 to 11 are shown in order; a query that returns several rows leaves the last
        // row's values on screen.
        if(c.moveToFirst())
        {
            do{
                tName.setText(c.getString(1));
                tMarathi.setText(c.getString(2));
                tSerial.setText(c.getString(3));
                tContact.setText(c.getString(4));
                tAlternate.setText(c.getString(5));
                tDOB.setText(c.getString(6));
                tOccupation.setText(c.getString(7));
                tBlood.setText(c.getString(8));
                tRecordTime.setText("Lat Updated - " + c.getString(9));
                tCity.setText(c.getString(10));
                tAddress.setText(c.getString(11));
            }
            while (c.moveToNext());
        }
        c.close();
        regadapter.Close();

        // The name is read back from tName, so the photo file name matches ShowCard's lookup,
        // which uses the same column 1.
        File readFile = new File(appPath + "/img/", tName.getText().toString() + ".jpg");
        if(readFile.exists())
        {
            bmpContact = BitmapFactory.decodeFile(readFile.toString());
            iContact.setImageBitmap(bmpContact);
        }
        else
            iContact.setImageResource(R.drawable.contact);

        bEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle passdata = new Bundle();
                passdata.putInt("keyid",rowId);
                Intent passIntent = new Intent(ShowContact.this,EditActivity.class);
                passIntent.putExtras(passdata);
                startActivity(passIntent);
                // finish removes this screen, so going back from EditActivity skips this stale
                // view of the record.
                finish();
            }
        });

        bShowCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle passdata = new Bundle();
                passdata.putInt("keyid", rowId);
                Intent showCardIntent = new Intent(ShowContact.this,ShowCard.class);
                showCardIntent.putExtras(passdata);
                // Unlike the edit button this keeps the screen open, so back from ShowCard returns
                // here.
                startActivity(showCardIntent);
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}

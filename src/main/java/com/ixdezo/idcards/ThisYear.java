/*
 * Lists members in a ListView from the cursor returned by query, showing each one's English name
 * and serial number. Tapping a row reads that row's _id from the cursor and opens ShowContact with
 * it as "keyid". onResume requeries the same cursor so the list reflects changes made in screens
 * opened from here.
 */
package com.ixdezo.idcards;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class ThisYear extends Activity {


    RegistrationOpenHelper helper_ob;
    SQLiteDatabase db_ob;
    RegistrationAdapter adapter_ob;
    ListView serialList;
    Cursor cursor;
    TextView tvTotalContacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        tvTotalContacts = (TextView)findViewById(R.id.tvtotalcontacts);

        serialList      = (ListView)findViewById(R.id.lv_name);

        adapter_ob      = new RegistrationAdapter(this);

        // Column names map in order to the two TextViews in R.layout.row: ENGLISH_NAME to
        // tv_englishname and SERIAL_NUMBER to tv_serialnumber.
        String[] from   = {"ENGLISH_NAME", "SERIAL_NUMBER"};


        cursor          = query();

        SimpleCursorAdapter adapter =new SimpleCursorAdapter(this,R.layout.row,cursor,from,
                new int[] {R.id.tv_englishname, R.id.tv_serialnumber});

        serialList.setAdapter(adapter);

        serialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle passdata = new Bundle();
                // For a cursor-backed list the item is the cursor moved to the tapped row, so the
                // _id read next belongs to that row.
                Cursor listCursor = (Cursor) parent.getItemAtPosition(position);
                int nameId = listCursor.getInt(listCursor.getColumnIndex("_id"));
                passdata.putInt("keyid",nameId);
                Intent passIntent = new Intent(ThisYear.this,ShowContact.class);
                passIntent.putExtras(passdata);
                startActivity(passIntent);
            }
        });

        // The count is taken once when the screen is created; onResume requeries the list but does
        // not set this text again.
        tvTotalContacts.setText("Total Contacts: " +adapter.getCount());

    }

    // The members that the list shows: those with a serial, in numeric order
    Cursor query() {
        return adapter_ob.querySerial();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list in place after returning from ShowContact or the edit screen it leads
        // to.
        cursor.requery();
    }
}

package com.ixdezo.idcards;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import au.com.bytecode.opencsv.CSVParser;
import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

/**
 * Settings: Card Setup, the serial list, and the members' import from idcards/backup.csv and
 * export to idcards/exported.csv. Both files hold a line of column names, then a member a line
 * with the table's eleven data columns in order.
 */
public class ImportExport extends Activity {

    RegistrationAdapter regadapter;
    File appFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importexport);

        regadapter = new RegistrationAdapter(this);
        appFolder  = new File(Environment.getExternalStorageDirectory() + "/idcards/");

        findViewById(R.id.btncardsetup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ImportExport.this, CardSetup.class));
            }
        });

        findViewById(R.id.btnserial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ImportExport.this, ThisYear.class));
            }
        });

        findViewById(R.id.btnimport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importMembers();
            }
        });

        findViewById(R.id.btnexport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportMembers();
            }
        });
    }

    private void importMembers() {
        File backup = new File(appFolder, "backup.csv");
        if (!backup.exists()) {
            Toast.makeText(this, "Add backup.csv to " + appFolder, Toast.LENGTH_LONG).show();
            return;
        }
        int count = 0;
        // the column names' line is skipped; no escape character but the doubled quote that
        // CSVWriter writes, so a backslash stays as it is
        try (CSVReader reader = new CSVReader(new FileReader(backup), ',', '"', CSVParser.NULL_CHARACTER, 1)) {
            String[] m;
            while ((m = reader.readNext()) != null) {
                if (m.length >= 11 && regadapter.insertDetails(m[0], m[1], m[2], m[3], m[4], m[5], m[6], m[7], m[8], m[9], m[10]) != -1)
                    count++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, count + " Members Imported", Toast.LENGTH_LONG).show();
    }

    private void exportMembers() {
        Cursor c = regadapter.queryName();
        int count = 0;
        try (CSVWriter writer = new CSVWriter(new FileWriter(new File(appFolder, "exported.csv")))) {
            // the cursor's first column is _id, then the eleven data columns
            writer.writeNext(Arrays.copyOfRange(c.getColumnNames(), 1, 12));
            String[] m = new String[11];
            while (c.moveToNext()) {
                for (int i = 0; i < 11; i++)
                    m[i] = c.getString(i + 1);
                writer.writeNext(m);
                count++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        c.close();
        regadapter.Close();
        Toast.makeText(this, count + " Members Exported", Toast.LENGTH_LONG).show();
    }
}

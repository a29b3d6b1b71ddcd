/*
 * Tests of the settings screen. A member with quotes, a backslash, a comma and a newline, plus a
 * plain one, is exported, deleted and imported back, and the data columns must come back the same.
 * An import with no backup file only shows the hint, and the two other buttons open their screens.
 */
package com.ixdezo.idcards;

import static com.ixdezo.idcards.Screens.file;
import static com.ixdezo.idcards.Screens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

    ImportExport settings = follow(Screens.start(), R.id.appsettings, ImportExport.class);
    RegistrationAdapter adapter = new RegistrationAdapter(settings);

    /**
     * Joins columns 1 to 11 of every row, in queryName's order, with '|' after each value.
     */
    String members() {
        StringBuilder all = new StringBuilder();
        Cursor c = adapter.queryName();
        while (c.moveToNext())
            for (int i = 1; i < 12; i++)
                all.append(c.getString(i)).append('|');
        c.close();
        adapter.Close();
        return all.toString();
    }

    @Test
    public void exportedMembersImportBackTheSame() {
        // The quotes, backslash, comma and newline test how the export quotes values and how the
        // import reads them back.
        adapter.insertDetails("Anil \"Bhau\" Rao", "", "7", "555", "", "2/3/1980", "Driver", "O+", "01/01/2026 10:00",
                "Pune", "12\\B, Main St\nNear the \"Gate\"");
        Screens.member("bob", "");
        String before = members();

        settings.findViewById(R.id.btnexport).performClick();
        assertEquals("2 Members Exported", ShadowToast.getTextOfLatestToast());
        // Ids 1 and 2 are the two rows just added to the empty database.
        adapter.deletOneRecord(1);
        adapter.deletOneRecord(2);

        // Renaming the export to backup.csv makes the import read exactly what was exported.
        assertTrue(file("exported.csv").renameTo(file("backup.csv")));
        settings.findViewById(R.id.btnimport).performClick();
        assertEquals("2 Members Imported", ShadowToast.getTextOfLatestToast());
        assertEquals(before, members());
    }

    @Test
    public void importWithoutABackupSaysSo() {
        settings.findViewById(R.id.btnimport).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Add backup.csv"));
        assertEquals("", members());
    }

    @Test
    public void cardSetupAndSerialListButtonsOpenTheirScreens() {
        follow(settings, R.id.btncardsetup, CardSetup.class);
        follow(settings, R.id.btnserial, ThisYear.class);
    }
}

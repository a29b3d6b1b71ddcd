/*
 * Checks through Robolectric that RegistrationAdapter's queries order and filter members and that
 * its writes report how much they changed. The first test stores five members through
 * Screens.member, then turns each query's cursor into a space-separated list of names and compares
 * it.
 */
package com.ixdezo.idcards;

import static com.ixdezo.idcards.Screens.member;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationAdapterTest {

    RegistrationAdapter adapter = new RegistrationAdapter(RuntimeEnvironment.getApplication());

    /**
     * Reads column 1 of every row, then closes the cursor and calls adapter.Close(), so each
     * assertion runs and uses up its own query.
     */
    String names(Cursor c) {
        StringBuilder names = new StringBuilder();
        while (c.moveToNext())
            names.append(c.getString(1)).append(' ');
        c.close();
        adapter.Close();
        return names.toString().trim();
    }

    @Test
    public void queriesSortAndFilter() {
        member("bob", "10");
        member("Carl", "");
        member("amit", "9");
        member("Dev", "0");
        member("Amy's", "2");

        // no blank or zero serial, "9" before "10"
        assertEquals("Amy's amit bob", names(adapter.querySerial()));
        // case ignored

        assertEquals("amit Amy's bob Carl Dev", names(adapter.queryName()));
        // The apostrophe in the name is matched as plain text, so only that one member comes back.
        assertEquals("Amy's", names(adapter.searchName("Amy's")));
        assertEquals("bob", names(adapter.searchSerial(10)));
    }

    @Test
    public void writesReportWhatTheyChanged() {
        // The second field is null here, and the insert is expected to fail with -1.
        assertEquals(-1, adapter.insertDetails("x", null, "", "", "", "", "", "", "", "", ""));
        // No row has key 99 in this test, so update and delete both report 0 rows changed.
        assertEquals(0, adapter.updateldetail(99, "x", "", "", "", "", "", "", "", "", "", ""));
        assertEquals(0, adapter.deletOneRecord(99));
    }
}

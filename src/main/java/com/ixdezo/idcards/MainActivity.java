package com.ixdezo.idcards;

import android.database.Cursor;

/**
 * The address book: ThisYear's list and count, of every member by name.
 */
public class MainActivity extends ThisYear {

    @Override
    Cursor query() {
        return adapter_ob.queryName();
    }
}

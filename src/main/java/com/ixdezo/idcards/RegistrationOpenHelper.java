/*
 * Declares the schema of a single table of ID card records and lets SQLite create it on first use.
 * The name and column constants are shared with the adapter, which builds all its queries from
 * them.
 */
package com.ixdezo.idcards;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RegistrationOpenHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "STUDENTS_DB";
	public static final int VERSION = 1;
	
	public static final String TABLE_NAME = "STUDENTS_TABLE";
	/**
	 * Android's CursorAdapter requires a column named _id, which this integer primary key
	 * provides.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "ENGLISH_NAME";
	public static final String KEY_MARATHI = "MARATHI_NAME";
	public static final String KEY_SERIAL = "SERIAL_NUMBER";
	public static final String KEY_CONTACT = "CONTACT_NUMBER";
	public static final String KEY_ALTERNATE = "ALTERNATE_CONTACT";
	public static final String KEY_DOB = "DOB";
	public static final String KEY_OCCUPATION = "OCCUPATION";
	public static final String KEY_BLOOD = "BLOOD";
	public static final String KEY_RECORDTIME = "RECORDTIME";
	public static final String KEY_CITY = "CITY";
	public static final String KEY_ADDRESS = "ADDRESS";
	
	/**
	 * Every data column is text and not null, so serials and phone numbers keep leading zeros, but
	 * inserting a null value fails.
	 */
	public static final String SCRIPT = "create table " + TABLE_NAME + " ("
			+ KEY_ID + " integer primary key autoincrement, "
	        + KEY_NAME + " text not null, "
	        + KEY_MARATHI + " text not null, "
	        + KEY_SERIAL + " text not null, "
	        + KEY_CONTACT + " text not null, "
	        + KEY_ALTERNATE + " text not null, "
	        + KEY_DOB + " text not null, "
	        + KEY_OCCUPATION + " text not null, "
	        + KEY_BLOOD + " text not null, "
	        + KEY_RECORDTIME + " text not null, "
	        + KEY_CITY + " text not null, "
	        + KEY_ADDRESS + " text not null );";
	
public RegistrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
super(context, name, factory, version);
}

@Override
public void onCreate(SQLiteDatabase db) {
//executes when table doesn't exist in database.
//creates a table with defined columns and their datatypes.
db.execSQL(SCRIPT);
}

/**
 * Runs only when VERSION is raised above the version stored on the device, and dropping the table
 * erases every saved record before the empty table is rebuilt.
 */
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
//executes when new version of database defined.
//drops the old table and creates it again.
db.execSQL("drop table " + TABLE_NAME);
 onCreate(db); //calling onCreate method to create new version of this database.
}



}

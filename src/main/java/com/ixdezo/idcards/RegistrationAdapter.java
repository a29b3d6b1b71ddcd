/*
 * Stores and reads ID card records, each with eleven text fields, in one SQLite table through the
 * helper class. Each insert, update and delete opens a writable database, runs one statement and
 * closes it again. Each query also opens a writable database but returns its cursor with the
 * database still open, so the cursor stays readable until Close or another open replaces the
 * handle. The helper and database fields are replaced on every open, so only the most recently
 * opened handle is reachable for closing.
 */
package com.ixdezo.idcards;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RegistrationAdapter {

/**
 * Column and table names are read through this field, but they are static constants, so this works
 * even while the field is still null before the first open.
 */
RegistrationOpenHelper openHelper_idcards;
Context context; 
SQLiteDatabase database_idcards;

public RegistrationAdapter(Context context)
{ 
this.context = context;
}

/**
 * Each call builds a new helper and stores a new handle, and returning this lets a caller chain a
 * query after the open.
 */
public RegistrationAdapter opnToRead()
{
openHelper_idcards = new RegistrationOpenHelper(context, RegistrationOpenHelper.DATABASE_NAME, null, RegistrationOpenHelper.VERSION);
database_idcards = openHelper_idcards.getReadableDatabase();
return this;
}

public RegistrationAdapter opnToWrite()
{
openHelper_idcards = new RegistrationOpenHelper(context, RegistrationOpenHelper.DATABASE_NAME, null, RegistrationOpenHelper.VERSION);
database_idcards = openHelper_idcards.getWritableDatabase();
return this;
}

/**
 * Closes only the handle from the latest open; calling it before any open throws a
 * NullPointerException because the field is still null.
 */
public void Close()
{
database_idcards.close();
}

/**
 * Returns the new row id, or -1 if the insert fails, for example when any argument is null, since
 * every column is declared not null.
 */
public long insertDetails( String englishname,String marathiname,String serialnumber,String contactnumber,String alternatecontact,
						   String dob,String occupation,String blood,String recordtime,String city,String address)
{
ContentValues contentValues = new ContentValues();
contentValues.put(openHelper_idcards.KEY_NAME,englishname);
contentValues.put(openHelper_idcards.KEY_MARATHI,marathiname);
contentValues.put(openHelper_idcards.KEY_SERIAL,serialnumber);
contentValues.put(openHelper_idcards.KEY_CONTACT,contactnumber);
contentValues.put(openHelper_idcards.KEY_ALTERNATE,alternatecontact);
contentValues.put(openHelper_idcards.KEY_DOB,dob);
contentValues.put(openHelper_idcards.KEY_OCCUPATION,occupation);
contentValues.put(openHelper_idcards.KEY_BLOOD,blood);
contentValues.put(openHelper_idcards.KEY_RECORDTIME, recordtime);
contentValues.put(openHelper_idcards.KEY_CITY,city);
contentValues.put(openHelper_idcards.KEY_ADDRESS,address);
// The database is opened only after the values are built and is closed right after the single
// insert.
this.opnToWrite();

long value = database_idcards.insert(openHelper_idcards.TABLE_NAME,null,contentValues);

this.Close();

return value;
}

public Cursor querySerial()
{
	String data[] = new String[] {openHelper_idcards.KEY_ID,openHelper_idcards.KEY_NAME,openHelper_idcards.KEY_MARATHI,openHelper_idcards.KEY_SERIAL,
			openHelper_idcards.KEY_CONTACT,openHelper_idcards.KEY_ALTERNATE,openHelper_idcards.KEY_DOB,openHelper_idcards.KEY_OCCUPATION,openHelper_idcards.KEY_BLOOD,
			openHelper_idcards.KEY_RECORDTIME,openHelper_idcards.KEY_CITY,openHelper_idcards.KEY_ADDRESS};

	this.opnToWrite();
	// Rows with a serial equal to "" or 0 are left out, and the cast sorts serials as numbers: "9"
	// comes before "10", where plain text order would put "10" first.
	Cursor cursor = database_idcards.query(openHelper_idcards.TABLE_NAME,data,openHelper_idcards.KEY_SERIAL+" IS NOT \"\" AND "+ openHelper_idcards.KEY_SERIAL +" IS NOT 0",
			                               null,null,null,"CAST("+openHelper_idcards.KEY_SERIAL +" AS INTEGER) ");

	return cursor;
}

public Cursor queryName()
{
	String data[] = new String[] {openHelper_idcards.KEY_ID,openHelper_idcards.KEY_NAME,openHelper_idcards.KEY_MARATHI,openHelper_idcards.KEY_SERIAL,
			openHelper_idcards.KEY_CONTACT,openHelper_idcards.KEY_ALTERNATE,openHelper_idcards.KEY_DOB,openHelper_idcards.KEY_OCCUPATION,openHelper_idcards.KEY_BLOOD,
			openHelper_idcards.KEY_RECORDTIME,openHelper_idcards.KEY_CITY,openHelper_idcards.KEY_ADDRESS};

	this.opnToWrite();
	// NOCASE makes "amit" and "Amit" sort together instead of placing every capitalised name
	// first.
	Cursor cursor = database_idcards.query(openHelper_idcards.TABLE_NAME,data,null,null,null,null,openHelper_idcards.KEY_NAME +" COLLATE NOCASE ASC");
	return cursor;
}

public Cursor queryAll(int personID)
{
String data[] = new String[] {openHelper_idcards.KEY_ID,openHelper_idcards.KEY_NAME,openHelper_idcards.KEY_MARATHI,openHelper_idcards.KEY_SERIAL,
			openHelper_idcards.KEY_CONTACT,openHelper_idcards.KEY_ALTERNATE,openHelper_idcards.KEY_DOB,openHelper_idcards.KEY_OCCUPATION,openHelper_idcards.KEY_BLOOD,
			openHelper_idcards.KEY_RECORDTIME,openHelper_idcards.KEY_CITY,openHelper_idcards.KEY_ADDRESS};

	this.opnToWrite();
	// The id is written into the WHERE clause as a number, and since it is the primary key, the
	// cursor has at most one row.
	Cursor cursor = database_idcards.query(openHelper_idcards.TABLE_NAME,data, openHelper_idcards.KEY_ID+"="+personID,null,null,null,null);
	return cursor;
}

public Cursor searchSerial(int serial)
{
	String data[] = new String[] {openHelper_idcards.KEY_ID,openHelper_idcards.KEY_NAME,openHelper_idcards.KEY_MARATHI,openHelper_idcards.KEY_SERIAL,
			openHelper_idcards.KEY_CONTACT,openHelper_idcards.KEY_ALTERNATE,openHelper_idcards.KEY_DOB,openHelper_idcards.KEY_OCCUPATION,openHelper_idcards.KEY_BLOOD,
			openHelper_idcards.KEY_RECORDTIME,openHelper_idcards.KEY_CITY,openHelper_idcards.KEY_ADDRESS};

	this.opnToWrite();
	// Serials are not unique in the table, so more than one row can match.
	Cursor cursor = database_idcards.query(openHelper_idcards.TABLE_NAME,data, openHelper_idcards.KEY_SERIAL+"="+serial,null,null,null,null);
	return cursor;
}

public Cursor searchName(String engname)
{
	String data[] = new String[] {openHelper_idcards.KEY_ID,openHelper_idcards.KEY_NAME,openHelper_idcards.KEY_MARATHI,openHelper_idcards.KEY_SERIAL,
			openHelper_idcards.KEY_CONTACT,openHelper_idcards.KEY_ALTERNATE,openHelper_idcards.KEY_DOB,openHelper_idcards.KEY_OCCUPATION,openHelper_idcards.KEY_BLOOD,
			openHelper_idcards.KEY_RECORDTIME,openHelper_idcards.KEY_CITY,openHelper_idcards.KEY_ADDRESS};

	this.opnToWrite();
	// the name is bound as an argument so quotes in it cannot break the query
	Cursor cursor = database_idcards.query(openHelper_idcards.TABLE_NAME,data, openHelper_idcards.KEY_NAME+"= ?",
			                                        new String[] {String.valueOf(engname)},null,null,null);
	return cursor;
}

public long updateldetail(int id,String englishname,String marathiname,String serialnumber,String contactnumber,String alternatecontact,
						String dob,String occupation,String blood,String recordtime,String city,String address)
{
ContentValues contentValues = new ContentValues();
contentValues.put(openHelper_idcards.KEY_NAME,englishname);
contentValues.put(openHelper_idcards.KEY_MARATHI,marathiname);
contentValues.put(openHelper_idcards.KEY_SERIAL,serialnumber);
contentValues.put(openHelper_idcards.KEY_CONTACT,contactnumber);
contentValues.put(openHelper_idcards.KEY_ALTERNATE,alternatecontact);
contentValues.put(openHelper_idcards.KEY_DOB,dob);
contentValues.put(openHelper_idcards.KEY_OCCUPATION,occupation);
contentValues.put(openHelper_idcards.KEY_BLOOD,blood);
contentValues.put(openHelper_idcards.KEY_RECORDTIME, recordtime);
contentValues.put(openHelper_idcards.KEY_CITY,city);
contentValues.put(openHelper_idcards.KEY_ADDRESS,address);

this.opnToWrite();
// Returns the count of rows changed, 0 when no row has this id and at most 1 otherwise.
long value = database_idcards.update(openHelper_idcards.TABLE_NAME,contentValues,openHelper_idcards.KEY_ID+"="+id,null);

this.Close();

return value;
}

public int deletOneRecord(int personID)
{
this.opnToWrite();
// Returns 1 when the row existed and 0 when it did not.
int value = database_idcards.delete(openHelper_idcards.TABLE_NAME,openHelper_idcards.KEY_ID+"="+personID,null);
this.Close();
return value;
}



}

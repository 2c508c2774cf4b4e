/*
 * Keeps a local SQLite database with one table of member rows. SQLiteOpenHelper calls onCreate the
 * first time the database is opened and onUpgrade when DATABASE_VERSION is raised. addContact
 * opens the database for writing, inserts one row and closes it again.
 */
package com.info.db_handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.info.dto.AddressDto;

public class DB_handler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "SGSITS";

	// Contacts table name
	private static final String TABLE_CONTACTS = "tbl_member";

	// Contacts Table Columns names
	private static final String KEY_ID = "id";
	/**
	 * These column names must match those in the CREATE statement, since addContact writes values
	 * by name.
	 */
	private static final String KEY_NAME = "FullName";
	private static final String KEY_Email = "Email";
	private static final String KEY_Address = "PresentAddress";
	private static final String KEY_YEAR = "YearPassing";
	/**
	 * These are declared INTEGER in the table, but addContact does not set them, so inserted rows
	 * hold NULL there.
	 */
	private static final String KEY_LAT = "latitude";
	private static final String KEY_LNG = "longitude";

	public DB_handler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as
		// addContact does.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY" + " ," + KEY_NAME + " TEXT,"
				+ KEY_Email + " TEXT," + KEY_Address + " TEXT," + KEY_YEAR
				+ " TEXT," +KEY_LAT+" INTEGER,"+KEY_LNG+" INTEGER "+")";
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	// Inserting new member
	public void addContact(AddressDto address) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, address.getFullName());
		values.put(KEY_Email, address.getEmail());
		
		values.put(KEY_YEAR, address.getYearPassing());
		values.put(KEY_Address, address.getPresentAddress());

		// Inserting Row
		long id=db.insert(TABLE_CONTACTS, null, values);
		
		// insert returns the new row id, or -1 if the row could not be inserted.
		Log.e("Insert Value: ", String.valueOf(id));
		 
		db.close(); // Closing database connection
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// Drop older table if existed
		db.execSQL("Drop table if exists " + TABLE_CONTACTS);

		// Create tables again
		onCreate(db);
	}
}

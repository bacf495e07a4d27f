/*
 * Defines the table names, column names and create statements for the relationship, setting, note
 * and category tables, and passes the database name and version to SQLiteOpenHelper. The file name
 * comes from a string resource. onCreate builds all four tables on first open. An upgrade to a
 * newer DATABASE_VERSION only drops and recreates the note table, so stored notes are lost and the
 * other tables keep their existing layout. Some column constants are shared: _id keys every table,
 * and place and creation_date appear in both the relationship and note tables.
 */
package com.belbevik.relationship.time.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belbevik.relationship.time.R;

public class MySQLiteHelper extends SQLiteOpenHelper {

	// Table Note
	public static final String TABLE_NOTE = "note";
	// Table Settings
	public static final String TABLE_SETTINGS = "setting";
	// Table RelationShip
	public static final String TABLE_RELATIONSHIP = "relationship";
	// NOTE Columns

	public static final String COLUMN_NOTE_RELATIONSHIP_ID = "relationship_id";
	public static final String COLUMN_NOTE_DETAIL = "detail";
	public static final String COLUMN_NOTE_CATEGORY_ID = "category_id";
	public static final String COLUMN_CREATION_DATE = "creation_date";
	public static final String COLUMN_NOTE_SPEND_VALUE = "spend_value";
	// Table Category
	public static final String TABLE_CATEGORY = "category";

	
	public static final String COLUMN_CATEGORY = "category";
	public static final String COLUMN_CATEGORY_TYPE = "type";
	
	// RELATIONSHIP Columns
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PHONE = "phone";
	public static final String COLUMN_PLACE = "place";
	public static final String COLUMN_PHOTO = "photo";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_YEAR = "year";
	public static final String COLUMN_DATE_TO_RECORDER = "date_to_recorder";
	public static final String COLUMN_DATE_OF_BIRTH = "date_of_birth";

	// SETTING Columns
	public static final String COLUMN_DAYS_SETTINGS = "days_settings";
	/**
	 * The photo column is a blob; the date columns are declared as date or varchar, and the
	 * relationship data source reads them all back as strings.
	 */
	private static final String DATABASE_CREATE_RELATIONSHIP = "create table "
			+ TABLE_RELATIONSHIP + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_NAME
			+ " varchar not null, " + COLUMN_YEAR + " integer null, "
			+ COLUMN_PHONE + " varchar null, " + COLUMN_PLACE + " varchar "
			+ " null, " + COLUMN_PHOTO + " blob null, " + COLUMN_STATUS
			+ " integer not null, " + COLUMN_DATE_TO_RECORDER
			+ " date null, " + COLUMN_DATE_OF_BIRTH + " varchar null, "
			+ COLUMN_CREATION_DATE + " date not null);";

	private static final String DATABASE_CREATE_SETTING = "create table "
			+ TABLE_SETTINGS + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_DAYS_SETTINGS
			+ " integer not null);";

	private static final String DATABASE_CREATE_NOTE = "create table "
			+ TABLE_NOTE + "(" + COLUMN_ID
			+ " integer primary key autoincrement, "
			+ COLUMN_NOTE_RELATIONSHIP_ID + " integer not null, "
			+ COLUMN_NOTE_DETAIL + " varchar not null, "
			+ COLUMN_NOTE_SPEND_VALUE + " double null, " + COLUMN_PLACE
			+ " varchar null, " + COLUMN_NOTE_CATEGORY_ID + " int null, "
			+ COLUMN_CREATION_DATE + " date not null);";

	private static final String DATABASE_CREATE_CATEGORY = "create table "
			+ TABLE_CATEGORY + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_CATEGORY
			+ " varchar not null, " + COLUMN_CATEGORY_TYPE
			+ " varchar not null);";

	/**
	 * This field is static and set by every constructor call, so dataBaseName() returns null until
	 * some helper has been constructed.
	 */
	private static String DATABASE_NAME;
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database the next
	 * time it is opened.
	 */
	private static final int DATABASE_VERSION = 11;


	public MySQLiteHelper(Context context) {
		super(context, context.getString(R.string.data_base_name), null,
				DATABASE_VERSION);
		DATABASE_NAME = context.getString(R.string.data_base_name);
	}

	public static String dataBaseName() {
		return DATABASE_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the database file does not yet exist. No table declares a foreign key, so
		// the order of these statements does not matter.
		database.execSQL(DATABASE_CREATE_RELATIONSHIP);
		database.execSQL(DATABASE_CREATE_SETTING);
		database.execSQL(DATABASE_CREATE_NOTE);
		database.execSQL(DATABASE_CREATE_CATEGORY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// oldVersion and newVersion are not read, so any upgrade, whatever the gap, rebuilds only
		// the note table from DATABASE_CREATE_NOTE.
		dropAndCreateTable(database, TABLE_NOTE, DATABASE_CREATE_NOTE);
	}

	private void dropAndCreateTable(SQLiteDatabase database,
			String nameTable, String createTable) {
		// IF EXISTS keeps the drop from failing when the table is absent, for example after a data
		// source's dropTable removed it.
		database.execSQL("DROP TABLE IF EXISTS " + nameTable);
		database.execSQL(createTable);
	}
}

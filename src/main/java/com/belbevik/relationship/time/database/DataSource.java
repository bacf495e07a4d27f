package com.belbevik.relationship.time.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the data sources that share the open and close steps. Each subclass builds dbHelper in
 * its constructor; call open() before any query, because database stays null until then.
 */
public abstract class DataSource {
	protected SQLiteDatabase database;
	protected MySQLiteHelper dbHelper;

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
}

/*
 * Keeps the days setting in the setting table. It holds its own database handle, which open() must
 * set before any other call and which close() releases through the helper. create inserts a row
 * under the model's id and reads it back. update rewrites every row with the model's values, and
 * getAll lists all rows. Rows map to SettingsModel by position through cursorToRelation, following
 * allColumns.
 */
package com.belbevik.relationship.time.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.model.SettingsModel;

import java.util.ArrayList;
import java.util.List;

public class SettingsDataSource{
	private static final String TAG = SettingsDataSource.class.getName();
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	  private String[] allColumns = 
	      { MySQLiteHelper.COLUMN_ID,
				MySQLiteHelper.COLUMN_DAYS_SETTINGS };

	  public SettingsDataSource(Context context) {
	    dbHelper = new MySQLiteHelper(context);
	  }

	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  
	  
	  /**
	   * The model's id is written into _id, so the new row keeps it. insert returns that rowid, or
	   * -1 when it fails, for example when the id is already taken, and the following query looks
	   * the row up by that value.
	   */
	  public SettingsModel create(SettingsModel rm) {
	    ContentValues values = new ContentValues();
	    values.put(MySQLiteHelper.COLUMN_ID, rm.getId());
	    values.put(MySQLiteHelper.COLUMN_DAYS_SETTINGS, rm.getDaysSettings());
	    long insertId = database.insert(MySQLiteHelper.TABLE_SETTINGS, null,
	        values);
	    Cursor cursor = database.query(MySQLiteHelper.TABLE_SETTINGS,
	        allColumns, MySQLiteHelper.COLUMN_ID + " = " + insertId, null,
	        null, null, null);
	    cursor.moveToFirst();
	    SettingsModel model = cursorToRelation(cursor);
	    cursor.close();
	    return model;
	  }

	  public long update(SettingsModel sm) {
			ContentValues values = new ContentValues();
		    values.put(MySQLiteHelper.COLUMN_ID, sm.getId());
		    values.put(MySQLiteHelper.COLUMN_DAYS_SETTINGS, sm.getDaysSettings());		    
			// With a null where clause every row in the table gets these values, _id included. The
			// return value is the number of rows changed, not an id.
			long update = database.update(MySQLiteHelper.TABLE_SETTINGS, values, null, null);
			System.out.println("updated id: " + update);
			return update;		    
	  }
	  public void dropTable(){
		  String drop = "drop table if exists " + MySQLiteHelper.TABLE_SETTINGS + ";";
		  database.execSQL(drop);
	  }
	  /**
	   * An empty table gives an empty list, because moveToFirst on no rows leaves isAfterLast
	   * true.
	   */
	  public List<SettingsModel> getAll(){
		    List<SettingsModel> modelList = new ArrayList<SettingsModel>();
		    Cursor cursor = database.query(MySQLiteHelper.TABLE_SETTINGS,
		        allColumns, null, null, null, null, null, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	SettingsModel model = cursorToRelation(cursor);
		    	modelList.add(model);
		      cursor.moveToNext();
		    }
		    // Make sure to close the cursor
		    cursor.close();
		    return modelList;
	  	}	  

	  /**
	   * Reads position 0 as the id and position 1 as the days value, matching allColumns.
	   */
	  private SettingsModel cursorToRelation(Cursor cursor) {
		  SettingsModel rm = new SettingsModel();
		  rm.setId(cursor.getInt(0));
		  rm.setDaysSettings(cursor.getInt(1));
	    return rm;
	  }

	    /**
	     * key_name is not used; the row is chosen only by its _id.
	     */
	    private boolean deleteEntry(int row, String key_name) {
	        return database.delete(MySQLiteHelper.TABLE_SETTINGS, MySQLiteHelper.COLUMN_ID+"="+row, null) >0;
	    }

		/**
		 * Deletes each setting-table row whose _id equals a given relationship's id, and logs the
		 * outcome for each model.
		 */
		public void deleteListRelationShip(List<RelationshipModel> allRelationShip) {
			for (RelationshipModel relationship : allRelationShip) {
				boolean b = this.deleteEntry(relationship.getId(),relationship.getName());
				Log.i(TAG,
						" ID: "+relationship.getId()+" NAME: "
								+ relationship.getName()+ " Delete: "+b);
			}
			
		}


}

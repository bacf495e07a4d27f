/*
 * Keeps relationship records in the relationship table, each with a name, phone, place, photo
 * blob, status, year and several date strings. Unlike the two data sources that extend DataSource,
 * it holds its own database handle. open() must run before any query or write, since that field
 * stays null until then, and close() closes the helper. Writes go through modelToContentValues,
 * and reads go through cursorToRelation, whose positions follow allColumns. create, update and
 * updateStatus read the stored row back so the caller receives the database's copy, and deletions
 * go by _id, one at a time or over a list.
 */
package com.belbevik.relationship.time.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belbevik.relationship.time.model.RelationshipModel;
import com.belbevik.relationship.time.util.Status;

import java.util.ArrayList;
import java.util.List;

public class RelationShipDataSource {
	private static final String TAG = RelationShipDataSource.class.getName();
	/**
	 * Null until open() runs; each call to open() reassigns it from the helper.
	 */
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * cursorToRelation reads these by position, 0 through 9, so any reordering here must be made
	 * there too.
	 */
	private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
			MySQLiteHelper.COLUMN_NAME, MySQLiteHelper.COLUMN_PHONE,
			MySQLiteHelper.COLUMN_PLACE, MySQLiteHelper.COLUMN_PHOTO,
			MySQLiteHelper.COLUMN_STATUS, MySQLiteHelper.COLUMN_YEAR,
			MySQLiteHelper.COLUMN_DATE_TO_RECORDER,
			MySQLiteHelper.COLUMN_DATE_OF_BIRTH,
			MySQLiteHelper.COLUMN_CREATION_DATE };

	public RelationShipDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * _id is not written, so an insert gets a fresh key and an update picks its row only through
	 * the where clause.
	 */
	private ContentValues modelToContentValues(RelationshipModel rm) {
		if (rm != null) {
			try {
				ContentValues values = new ContentValues();
				values.put(MySQLiteHelper.COLUMN_NAME, rm.getName());
				values.put(MySQLiteHelper.COLUMN_PHONE, rm.getPhone());
				values.put(MySQLiteHelper.COLUMN_PLACE, rm.getPlace());
				values.put(MySQLiteHelper.COLUMN_PHOTO, rm.getPhoto());
				values.put(MySQLiteHelper.COLUMN_STATUS, rm.getStatus());
				values.put(MySQLiteHelper.COLUMN_YEAR, rm.getYear());
				values.put(MySQLiteHelper.COLUMN_DATE_TO_RECORDER,
						rm.getDateToRecorder());
				values.put(MySQLiteHelper.COLUMN_DATE_OF_BIRTH,
						rm.getDateOfBirth());
				values.put(MySQLiteHelper.COLUMN_CREATION_DATE,
						rm.getCreationDate());
				return values;
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
		}
		return null;
	}

	public RelationshipModel create(RelationshipModel rm) {
		ContentValues contentValues = modelToContentValues(rm);
		// insert returns the new row id, which equals _id for this autoincrement integer key, or
		// -1 on failure.
		long insertId = database.insert(MySQLiteHelper.TABLE_RELATIONSHIP,
				null, contentValues);
		RelationshipModel relationshipById = getRelationshipById(insertId);
		return relationshipById;
	}

	/**
	 * Expects the row to exist, since the cursor is read without checking whether moveToFirst
	 * found a row.
	 */
	private RelationshipModel getRelationshipById(Object id) {
		Cursor cursor = database.query(MySQLiteHelper.TABLE_RELATIONSHIP,
				allColumns, MySQLiteHelper.COLUMN_ID + " = " + id, null, null,
				null, null);
		cursor.moveToFirst();
		RelationshipModel model = cursorToRelation(cursor);
		cursor.close();
		return model;
	}

	public RelationshipModel update(RelationshipModel rm) {
		ContentValues contentValues = modelToContentValues(rm);
		// The id is bound as a parameter. update returns how many rows changed, and zero means no
		// row had that id, so null is returned.
		String where = MySQLiteHelper.COLUMN_ID + "=?";
		String[] whereArgs = new String[] { String.valueOf(rm.getId()) };
		int updateID = database.update(MySQLiteHelper.TABLE_RELATIONSHIP,
				contentValues, where, whereArgs);
		return (updateID > 0 ? getRelationshipById(rm.getId()) : null);

	}

	/**
	 * Writes every column from the model, not just status, with the same statement as update.
	 */
	public RelationshipModel updateStatus(RelationshipModel rm) {
		ContentValues contentValues = modelToContentValues(rm);
		String where = MySQLiteHelper.COLUMN_ID + "=?";
		String[] whereArgs = new String[] { String.valueOf(rm.getId()) };
		int updateID = database.update(MySQLiteHelper.TABLE_RELATIONSHIP,
				contentValues, where, whereArgs);
		return (updateID > 0 ? getRelationshipById(rm.getId()) : null);

	}

	/**
	 * Only drops the table; nothing in this class creates it again.
	 */
	public void dropTable() {
		String drop = "drop table if exists " + MySQLiteHelper.TABLE_RELATIONSHIP + ";";
		database.execSQL(drop);
	}

	public List<RelationshipModel> getAllRelationShip() {
		List<RelationshipModel> modelList = new ArrayList<RelationshipModel>();
		Cursor cursor = database.query(MySQLiteHelper.TABLE_RELATIONSHIP,
				allColumns, null, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			RelationshipModel model = cursorToRelation(cursor);
			modelList.add(model);
			cursor.moveToNext();
		}

		cursor.close();
		return modelList;
	}

	/**
	 * Binds status.toString() as the value compared with the status column, so only rows whose
	 * stored status equals that text come back.
	 */
	public List<RelationshipModel> getRelationShip(Status status) {
		List<RelationshipModel> modelList = new ArrayList<RelationshipModel>();
		String whareClause = MySQLiteHelper.COLUMN_STATUS + "=?";
		String[] whereArgs = new String[] { status.toString() };
		Cursor cursor = database.query(MySQLiteHelper.TABLE_RELATIONSHIP,
				allColumns, whareClause, whereArgs, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			RelationshipModel model = cursorToRelation(cursor);
			modelList.add(model);
			cursor.moveToNext();
		}

		cursor.close();
		return modelList;
	}

	/**
	 * Each getter index matches the position of its column in allColumns.
	 */
	private RelationshipModel cursorToRelation(Cursor cursor) {
		RelationshipModel rm = new RelationshipModel();
		rm.setId(cursor.getInt(0));
		rm.setName(cursor.getString(1));
		rm.setPhone(cursor.getString(2));
		rm.setPlace(cursor.getString(3));
		rm.setPhoto(cursor.getBlob(4));
		rm.setStatus(cursor.getInt(5));
		rm.setYear(cursor.getInt(6));
		rm.setDateToRecorder(cursor.getString(7));
		rm.setDateOfBirth(cursor.getString(8));
		rm.setCreationDate(cursor.getString(9));
		return rm;
	}

	/**
	 * Used by deleteListRelationShip. key_name is only printed; the row is chosen by its id alone.
	 */
	private boolean deleteEntry(int row, String key_name) {
		System.out.println("key_name: " + key_name);
		return database.delete(MySQLiteHelper.TABLE_RELATIONSHIP,
				MySQLiteHelper.COLUMN_ID + "=" + row, null) > 0;
	}

	/**
	 * Returns true when a row with that _id was removed.
	 */
	public boolean deleteEntry(int idRelationShip) {
		return database.delete(MySQLiteHelper.TABLE_RELATIONSHIP,
				MySQLiteHelper.COLUMN_ID + "=" + idRelationShip, null) > 0;
	}

	public void deleteListRelationShip(List<RelationshipModel> allRelationShip) {
		for (RelationshipModel relationship : allRelationShip) {
			// Passing the name as well selects the private two-argument overload, which prints the
			// name before deleting.
			boolean b = this.deleteEntry(relationship.getId(),
					relationship.getName());
			// Each result is logged, and a delete that removes nothing does not stop the loop.
			Log.i(TAG, " ID: " + relationship.getId() + " NAME: "
					+ relationship.getName() + " Delete: " + b);
		}

	}

}

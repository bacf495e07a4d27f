/*
 * Reads and writes rows of the category table, turning each row into a CategoryModel and back.
 * Writes go through modelToContentValues, and reads go through cursorToObject, whose column
 * positions follow allColumns. create and update read the stored row back through finById, so
 * callers get what the database holds. The constructor only sets the inherited dbHelper; the
 * database handle these methods use is not assigned in this class.
 */
package com.belbevik.relationship.time.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.belbevik.relationship.time.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryDataSource extends DataSource {
	private static final String TAG = CategoryDataSource.class.getName();
	/**
	 * cursorToObject reads by position, so this order must hold: 0 is _id, 1 the category text and
	 * 2 the type.
	 */
	private String[] allColumns = {"_id",
			MySQLiteHelper.COLUMN_CATEGORY,
			MySQLiteHelper.COLUMN_CATEGORY_TYPE};


	public CategoryDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Returns null for a null model or when a getter throws, after logging the error. The id is
	 * not written, so an insert gets a new key and an update picks its row only through the where
	 * clause.
	 */
	private ContentValues modelToContentValues(CategoryModel cm) {
		if (cm != null) {
			try {
				ContentValues values = new ContentValues();
				values.put(MySQLiteHelper.COLUMN_CATEGORY, cm.getCategory());
				values.put(MySQLiteHelper.COLUMN_CATEGORY_TYPE, cm.getType());
				return values;
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
		}
		return null;
	}

	public CategoryModel create(CategoryModel nm) {
		ContentValues values = modelToContentValues(nm);
		// insert returns the new row id, or -1 when the insert fails; finById(-1) then finds no
		// row and create returns null.
		long insertId = database.insert(MySQLiteHelper.TABLE_CATEGORY, null,
				values);
		return this.finById(insertId);
	}

	/**
	 * Returns null when no row has that id. The id is joined into the selection text, so an id of
	 * 7 gives the clause _id = 7.
	 */
	public CategoryModel finById(Object id) {
		CategoryModel model = null;
		Cursor cursor = database.query(MySQLiteHelper.TABLE_CATEGORY,
				allColumns, "_id = " + id, null, null, null, null);
		if (cursor.moveToFirst()) {
			model = cursorToObject(cursor);
		}
		cursor.close();
		return model;
	}

	public void dropTable() {
		String drop = "drop table if exists " + MySQLiteHelper.TABLE_CATEGORY
				+ ";";
		database.execSQL(drop);

	}

	public List<CategoryModel> getAll() {
		List<CategoryModel> modelList = new ArrayList<CategoryModel>();
		Cursor cursor = database.query(MySQLiteHelper.TABLE_CATEGORY,
				allColumns, null, null, null, null, null, null);
		cursor.moveToFirst();
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list comes back.
		while (!cursor.isAfterLast()) {
			CategoryModel model = cursorToObject(cursor);
			modelList.add(model);
			cursor.moveToNext();
		}

		cursor.close();
		return modelList;
	}

	public List<CategoryModel> getAllByType(String type) {
		List<CategoryModel> modelList = new ArrayList<CategoryModel>();
		String whareClause = MySQLiteHelper.COLUMN_CATEGORY_TYPE + "=?;";
		// The type is bound as a query argument rather than joined into the clause text.
		String[] whereArgs = new String[] { type };
		Cursor cursor = database.query(MySQLiteHelper.TABLE_CATEGORY,
				allColumns, whareClause, whereArgs, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CategoryModel model = cursorToObject(cursor);
			modelList.add(model);
			cursor.moveToNext();
		}

		cursor.close();
		return modelList;
	}

	public CategoryModel update(CategoryModel rm) {
		ContentValues contentValues = modelToContentValues(rm);
		String where = MySQLiteHelper.COLUMN_ID + "=?";
		String[] whereArgs = new String[] { String.valueOf(rm.getId()) };
		int updateID = database.update(MySQLiteHelper.TABLE_CATEGORY,
				contentValues, where, whereArgs);
		// update returns how many rows changed. Zero means no row has the model's id, and then
		// null is returned instead of a re-read model.
		return (updateID > 0 ? this.finById(rm.getId()) : null);

	}

	private CategoryModel cursorToObject(Cursor cursor) {
		CategoryModel nm = new CategoryModel();
		nm.setId(cursor.getInt(0));
		nm.setCategory(cursor.getString(1));
		nm.setType(cursor.getString(2));
		return nm;
	}

	/**
	 * Returns true only when at least one row was removed.
	 */
	public boolean deleteEntryByRelationship(int relationshipID) {
		return database.delete(MySQLiteHelper.TABLE_CATEGORY,
				MySQLiteHelper.COLUMN_NOTE_RELATIONSHIP_ID + "=" + relationshipID, null) > 0;
	}

}

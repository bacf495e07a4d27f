/*
 * Stores and loads notes that belong to a relationship through the relationship_id column,
 * converting between NoteModel and the note table. modelToContentValues feeds the insert, and
 * cursorToObject turns each row back into a model by column position, so allColumns and
 * cursorToObject must change together. create reads the inserted row back through getRowById. The
 * list and delete methods filter on either _id or relationship_id. The constructor only builds the
 * helper; queries use the database handle inherited from DataSource.
 */
package com.belbevik.relationship.time.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.belbevik.relationship.time.model.NoteModel;

import java.util.ArrayList;
import java.util.List;

public class NoteDataSource extends DataSource {
	private static final String TAG = NoteDataSource.class.getName();
	/**
	 * This order fixes the positions cursorToObject reads: 0 _id, 1 relationship_id, 2 detail, 3
	 * spend_value, 4 place, 5 category_id, 6 creation_date.
	 */
	private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
			MySQLiteHelper.COLUMN_NOTE_RELATIONSHIP_ID,
			MySQLiteHelper.COLUMN_NOTE_DETAIL,
			MySQLiteHelper.COLUMN_NOTE_SPEND_VALUE,
			MySQLiteHelper.COLUMN_PLACE,
			MySQLiteHelper.COLUMN_NOTE_CATEGORY_ID,
			MySQLiteHelper.COLUMN_CREATION_DATE };

	public NoteDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * The id is not written, so the autoincrement key assigns it. Returns null for a null model or
	 * when a getter throws.
	 */
	private ContentValues modelToContentValues(NoteModel nm) {
		if (nm != null) {
			try {
				ContentValues values = new ContentValues();
				values.put(MySQLiteHelper.COLUMN_NOTE_RELATIONSHIP_ID, nm.getRelationshipID());
				values.put(MySQLiteHelper.COLUMN_NOTE_DETAIL, nm.getDetail());
				values.put(MySQLiteHelper.COLUMN_NOTE_SPEND_VALUE,nm.getSpendValue());
				values.put(MySQLiteHelper.COLUMN_PLACE, nm.getLocation());
				values.put(MySQLiteHelper.COLUMN_NOTE_CATEGORY_ID, nm.getCategoryID());
				values.put(MySQLiteHelper.COLUMN_CREATION_DATE,nm.getCreationDate());
				return values;
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
		}
		return null;
	}

	public NoteModel create(NoteModel nm) {
		ContentValues values = modelToContentValues(nm);
		long insertId = database.insert(MySQLiteHelper.TABLE_NOTE, null,
				values);
		// insertId is the new _id, because SQLite uses an integer primary key column as the rowid
		// that insert returns.
		NoteModel model = getRowById(insertId);
		return model;
	}

	/**
	 * Expects the id to exist. Unlike getRowByRelationshipId, it reads the cursor without checking
	 * whether a row was found.
	 */
	private NoteModel getRowById(Object id) {
		Cursor cursor = database.query(MySQLiteHelper.TABLE_NOTE, allColumns,
				MySQLiteHelper.COLUMN_ID + " = " + id, null, null, null, null);
		cursor.moveToFirst();
		NoteModel model = cursorToObject(cursor);
		cursor.close();
		return model;
	}

	/**
	 * Returns only the first matching note, in whatever order SQLite yields without an ORDER BY,
	 * or null when the relationship has no notes.
	 */
	public NoteModel getRowByRelationshipId(Object id) {
		NoteModel model = null;
		Cursor cursor = database.query(MySQLiteHelper.TABLE_NOTE, allColumns,
				MySQLiteHelper.COLUMN_NOTE_RELATIONSHIP_ID + " = " + id, null, null, null,
				null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			model = cursorToObject(cursor);
		}
		cursor.close();
		return model;
	}

	public void dropTable() {
		String drop = "drop table if exists " + MySQLiteHelper.TABLE_NOTE + ";";
		database.execSQL(drop);
	}

	public List<NoteModel> getAll() {
		List<NoteModel> modelList = new ArrayList<NoteModel>();
		Cursor cursor = database.query(MySQLiteHelper.TABLE_NOTE, allColumns,
				null, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NoteModel model = cursorToObject(cursor);
			modelList.add(model);
			cursor.moveToNext();
		}

		cursor.close();
		return modelList;
	}

	/**
	 * Collects every note of one relationship; an id with no notes gives an empty list, because
	 * the loop is skipped.
	 */
	public List<NoteModel> getAllById(int idRelationship) {
		List<NoteModel> modelList = new ArrayList<NoteModel>();
		Cursor cursor = database.query(MySQLiteHelper.TABLE_NOTE, allColumns,
				MySQLiteHelper.COLUMN_NOTE_RELATIONSHIP_ID + " = " + idRelationship, null,
				null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NoteModel model = cursorToObject(cursor);
			modelList.add(model);
			cursor.moveToNext();
		}

		cursor.close();
		return modelList;
	}

	private NoteModel cursorToObject(Cursor cursor) {
		NoteModel nm = new NoteModel();
		nm.setId(cursor.getInt(0));
		nm.setRelationshipID(cursor.getInt(1));
		nm.setDetail(cursor.getString(2));
		nm.setSpendValue(cursor.getDouble(3));
		nm.setLocation(cursor.getString(4));
		nm.setCategoryID(cursor.getInt(5));
		nm.setCreationDate(cursor.getString(6));
		return nm;
	}

	/**
	 * Removes all notes of a relationship in one statement. Returns true when at least one note
	 * was deleted, false when there were none.
	 */
	public boolean deleteEntryByRelationship(int relationshipID) {
		return database.delete(MySQLiteHelper.TABLE_NOTE,
				MySQLiteHelper.COLUMN_NOTE_RELATIONSHIP_ID  + "=" + relationshipID, null) > 0;
	}

	/**
	 * Returns true only when a note with that _id existed and was removed.
	 */
	public boolean deleteById(int idNote) {
		return database.delete(MySQLiteHelper.TABLE_NOTE,
				MySQLiteHelper.COLUMN_ID + "=" + idNote, null) > 0;
	}

}

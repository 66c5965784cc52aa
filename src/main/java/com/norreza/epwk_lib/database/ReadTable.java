package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 看过的条目（一张表一列编号），列表中用来标记已读
 */
abstract class ReadTable extends SQLiteOpenHelper {
	private final String table;
	private final String column;

	ReadTable(Context context, String dbName, String table, String column) {
		super(context.getApplicationContext(), dbName, null, 1);
		this.table = table;
		this.column = column;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + table + " (" + column + " TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insertData(String id) {
		if (id == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(column, id);
		getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * 是否看过
	 */
	synchronized boolean contains(String id) {
		if (id == null) {
			return false;
		}
		Cursor cursor = getReadableDatabase().query(table, null, column + " = ?", new String[]{id}, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}
}

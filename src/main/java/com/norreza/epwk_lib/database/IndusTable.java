package com.norreza.epwk_lib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存的行业分类数据（JSON文本）
 */
public class IndusTable extends SQLiteOpenHelper {
	private static final String DB_NAME = "indus.db";
	private static final String TABLE = "indus";

	public IndusTable(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 缓存的行业数据，没有时返回""
	 */
	public String selectData() {
		String data = "";
		Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, null, null, null, null, "id DESC", "1");
		try {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				data = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		return data;
	}
}

package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 搜索历史：每个关键词只存一条，最近搜索的排在最前
 */
public class HistoryTable extends SQLiteOpenHelper {
	private static final String DB_NAME = "search_history.db";
	private static final String TABLE = "history";
	private static HistoryTable instance;

	private HistoryTable(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	public static synchronized HistoryTable getInstance(Context context) {
		if (instance == null) {
			instance = new HistoryTable(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (text TEXT PRIMARY KEY, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存关键词；已有的关键词移到最前
	 */
	public synchronized void insertData(String text) {
		ContentValues values = new ContentValues();
		values.put("text", text);
		values.put("time", System.currentTimeMillis() * 1000000L);//纳秒，与已存记录同一单位，重启后仍递增
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 全部历史，最近的在前
	 */
	public synchronized ArrayList<String> selectAllData() {
		ArrayList<String> list = new ArrayList<>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"text"}, null, null, null, null, "time DESC");
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized void delSearch(String text) {
		getWritableDatabase().delete(TABLE, "text = ?", new String[]{text});
	}

	public synchronized void clearAll() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}

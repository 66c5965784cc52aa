package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 看过的服务，列表中用来标记已读
 */
public class ServiceReadTable extends SQLiteOpenHelper {
	private static final String DB_NAME = "service_read.db";
	private static final String TABLE = "service_read";
	private static ServiceReadTable instance;

	private ServiceReadTable(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	public static synchronized ServiceReadTable getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceReadTable(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (service_id TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insertData(String serviceId) {
		if (serviceId == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("service_id", serviceId);
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * 是否看过
	 */
	public synchronized boolean selectService(String serviceId) {
		if (serviceId == null) {
			return false;
		}
		Cursor cursor = getReadableDatabase().query(TABLE, null, "service_id = ?", new String[]{serviceId}, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}
}

package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 看过的店铺，列表中用来标记已读
 */
public class ShopReadTable extends SQLiteOpenHelper {
	private static final String DB_NAME = "shop_read.db";
	private static final String TABLE = "shop_read";
	private static ShopReadTable instance;

	private ShopReadTable(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	public static synchronized ShopReadTable getInstance(Context context) {
		if (instance == null) {
			instance = new ShopReadTable(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (shop_id TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insertData(String shopId) {
		if (shopId == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("shop_id", shopId);
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * 是否看过
	 */
	public synchronized boolean selectShop(String shopId) {
		if (shopId == null) {
			return false;
		}
		Cursor cursor = getReadableDatabase().query(TABLE, null, "shop_id = ?", new String[]{shopId}, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}
}

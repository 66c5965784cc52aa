package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 浏览过的任务：任务编号和浏览状态
 */
public class TaskDetailTable extends SQLiteOpenHelper {
	private static final String DB_NAME = "task_read.db";
	private static final String TABLE = "task_read";
	private static TaskDetailTable instance;

	public TaskDetailTable(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	public static synchronized TaskDetailTable getInstance(Context context) {
		if (instance == null) {
			instance = new TaskDetailTable(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (task_id TEXT PRIMARY KEY, state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 记录任务的浏览状态，同一任务只保留最新的一条
	 */
	public synchronized void insertData(String taskId, int state) {
		ContentValues values = new ContentValues();
		values.put("task_id", taskId);
		values.put("state", state);
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}

/*
 * Single SQLite helper for "cqcb.db" at schema version 1. getInstance keeps one shared instance
 * built on the application context, so the instance does not hold the Activity passed in.
 */
package com.talrenex.app.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用唯一的数据库，收藏表 favorite 的列依次为 id, nid, title, url, date
 */
public class DBHelper extends SQLiteOpenHelper {

	private static DBHelper instance;

	private DBHelper(Context context) {
		super(context, "cqcb.db", null, 1);
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist.
		db.execSQL("create table favorite (id integer primary key autoincrement, nid text, title text, url text, date text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

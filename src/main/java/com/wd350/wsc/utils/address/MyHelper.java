/*
 * Creates the SQLite file area.db with a single area table and hands out one shared helper per
 * process. Raising VERSION makes onUpgrade drop the table and build it again empty, so every
 * stored row is lost on upgrade.
 */
package com.wd350.wsc.utils.address;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 省市区数据库
 */
public class MyHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "area.db";
	public static final String TABLE_NAME = "area";
	private static final int VERSION = 1;

	private static MyHelper instance;

	public MyHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	public static synchronized MyHelper getInstance(Context context) {
		if (instance == null) {
			// Built on the application context, so the static instance keeps no Activity alive.
			instance = new MyHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pcode TEXT, name TEXT, higher_pcode TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}

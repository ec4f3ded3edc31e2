package com.lorvitix.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * findbaby.db：省份表 tablel1（_id, num 编号, count 城市数, data 省名）
 * */
public class DatabaseUtil extends SQLiteOpenHelper {
	public DatabaseUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/** The table is created by Database's own CREATE_TABLE when tabIsExist finds none. */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 表是否存在 */
	public boolean tabIsExist(String tableName) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { tableName });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}
}

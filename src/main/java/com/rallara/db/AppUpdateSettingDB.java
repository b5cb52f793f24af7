package com.rallara.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The updates the user chose to ignore: a package and the version offered.
 */
public class AppUpdateSettingDB extends SQLiteOpenHelper {

	public AppUpdateSettingDB(Context context) {
		super(context, "appupdatesetting.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ignored(packageName TEXT PRIMARY KEY, version TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

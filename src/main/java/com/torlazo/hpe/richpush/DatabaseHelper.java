/*
 * Opens stat.db through SQLiteOpenHelper, creating the stat table of autoincrement ids and text
 * messages on first use.
 */
package com.torlazo.hpe.richpush;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pritalio.nms.common.NmsUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String dbName = "stat.db";
	public static final String tableName = "stat";
	public static final String KEY_ID="_id";
	public static final String KEY_MSG="msg";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
	 * table and every stored message before recreating it empty.
	 */
	private static final int dbVersion = 1;
	
	
	/**
	 * Package-private, so only code in this package can open the database.
	 */
	DatabaseHelper(Context context) {
		super(context, dbName, null, dbVersion);	
		NmsUtils.trace("[RICHPUSH]", "database helper init");
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + tableName + "(" + KEY_ID + " integer primary key autoincrement, " 
					+ KEY_MSG + " text)");
		NmsUtils.trace("[RICHPUSH]", "table:" + tableName+"created");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		db.execSQL("drop table if exists " + tableName);
		NmsUtils.trace("[RICHPUSH]", "table:" + tableName + " dropped");
		onCreate(db);
	}
}

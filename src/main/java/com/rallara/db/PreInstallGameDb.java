package com.rallara.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The games the "my games" folder suggests installing.
 */
public class PreInstallGameDb extends SQLiteOpenHelper {

	public PreInstallGameDb(Context context) {
		super(context, "preinstallgame.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE games(itemId TEXT PRIMARY KEY, columnId TEXT, name TEXT, iconUrl TEXT,"
				+ " downCount TEXT, size TEXT, describe TEXT, downLoadURL TEXT, floderType TEXT, commentCnt TEXT,"
				+ " sayGoodCnt TEXT, packageName TEXT, hasGift TEXT, hasRaider TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** In the order they were stored. */
	public List<PreInstallResource> getAll() {
		List<PreInstallResource> list = new ArrayList<PreInstallResource>();
		Cursor cursor = getReadableDatabase().query("games", null, null, null, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				PreInstallResource resource = new PreInstallResource();
				resource.itemId = cursor.getString(cursor.getColumnIndexOrThrow("itemId"));
				resource.columnId = cursor.getString(cursor.getColumnIndexOrThrow("columnId"));
				resource.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				resource.iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("iconUrl"));
				resource.downCount = cursor.getString(cursor.getColumnIndexOrThrow("downCount"));
				resource.size = cursor.getString(cursor.getColumnIndexOrThrow("size"));
				resource.describe = cursor.getString(cursor.getColumnIndexOrThrow("describe"));
				resource.downLoadURL = cursor.getString(cursor.getColumnIndexOrThrow("downLoadURL"));
				resource.floderType = cursor.getString(cursor.getColumnIndexOrThrow("floderType"));
				resource.commentCnt = cursor.getString(cursor.getColumnIndexOrThrow("commentCnt"));
				resource.sayGoodCnt = cursor.getString(cursor.getColumnIndexOrThrow("sayGoodCnt"));
				resource.packageName = cursor.getString(cursor.getColumnIndexOrThrow("packageName"));
				resource.hasGift = cursor.getString(cursor.getColumnIndexOrThrow("hasGift"));
				resource.hasRaider = cursor.getString(cursor.getColumnIndexOrThrow("hasRaider"));
				list.add(resource);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}

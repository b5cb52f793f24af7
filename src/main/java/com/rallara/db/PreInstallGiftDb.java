package com.rallara.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts of the installed games; a gift is new until the gift column has been opened (update).
 */
public class PreInstallGiftDb extends SQLiteOpenHelper {

	public PreInstallGiftDb(Context context) {
		super(context, "preinstallgift.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE gifts(qid TEXT PRIMARY KEY, packageName TEXT, subject TEXT, giftInfo TEXT,"
				+ " description TEXT, isNew INTEGER DEFAULT 1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The new gifts. */
	public List<PreInstallGift> getAll() {
		return query("isNew=?", new String[] { "1" });
	}

	/** The package's first gift; null when it has none. */
	public PreInstallGift getGift(String packageName) {
		List<PreInstallGift> gifts = query("packageName=?", new String[] { packageName });
		return gifts.isEmpty() ? null : gifts.get(0);
	}

	/** Marks every gift as seen. */
	public void update() {
		ContentValues values = new ContentValues();
		values.put("isNew", 0);
		getWritableDatabase().update("gifts", values, null, null);
	}

	private List<PreInstallGift> query(String selection, String[] args) {
		List<PreInstallGift> list = new ArrayList<PreInstallGift>();
		Cursor cursor = getReadableDatabase().query("gifts", null, selection, args, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				PreInstallGift gift = new PreInstallGift();
				gift.qid = cursor.getString(cursor.getColumnIndexOrThrow("qid"));
				gift.packageName = cursor.getString(cursor.getColumnIndexOrThrow("packageName"));
				gift.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"));
				gift.giftInfo = cursor.getString(cursor.getColumnIndexOrThrow("giftInfo"));
				gift.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
				list.add(gift);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}

package com.rallara.search.serachdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The search history: each keyword once, with the time it was last searched; the newest come first.
 */
public class SerachService {
	private final SQLiteOpenHelper mHelper;

	public SerachService(Context context) {
		mHelper = new SQLiteOpenHelper(context, "search_history.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE keywords(keyword TEXT PRIMARY KEY, time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Whether the keyword is in the history. */
	public boolean getKeywords(String keyword) {
		Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT 1 FROM keywords WHERE keyword = ?",
				new String[] { keyword });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public void save(String keyword, long time) {
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		values.put("time", time);
		mHelper.getWritableDatabase().insert("keywords", null, values);
	}

	public void update(String keyword, long time) {
		ContentValues values = new ContentValues();
		values.put("time", time);
		mHelper.getWritableDatabase().update("keywords", values, "keyword = ?", new String[] { keyword });
	}

	/** The keywords, the most recently searched first. */
	public ArrayList<String> getKeywordsAll() {
		ArrayList<String> keywords = new ArrayList<String>();
		Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT keyword FROM keywords ORDER BY time DESC", null);
		try {
			while (cursor.moveToNext()) {
				keywords.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return keywords;
	}
}

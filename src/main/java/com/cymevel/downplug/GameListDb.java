package com.cymevel.downplug;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表: the packages of the games downloaded through the game center ("my games"), each once.
 */
public class GameListDb extends SQLiteOpenHelper {

	private static final String DB_NAME = "gamelist.db";
	private static final String TABLE = "games";
	private static final String NAME = "name";

	public GameListDb(Context aContext) {
		super(aContext, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE games(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isHas(String aPackageName) {
		Cursor _cursor = getReadableDatabase().query(TABLE, null, NAME + "=?",
				new String[] { aPackageName }, null, null, null);
		try {
			return _cursor.moveToFirst();
		} finally {
			_cursor.close();
		}
	}

	public void addGame(String aPackageName) {
		ContentValues _values = new ContentValues();
		_values.put(NAME, aPackageName);
		getWritableDatabase().insert(TABLE, null, _values);
	}

	/** In the order they were added. */
	public List<GamePackagetName> getAll() {
		List<GamePackagetName> _list = new ArrayList<GamePackagetName>();
		Cursor _cursor = getReadableDatabase().query(TABLE, new String[] { NAME }, null, null, null, null, "_id");
		try {
			while (_cursor.moveToNext()) {
				_list.add(new GamePackagetName(_cursor.getString(0)));
			}
		} finally {
			_cursor.close();
		}
		return _list;
	}
}

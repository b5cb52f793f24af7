package com.torlazo.hpe.richpush;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The rich-push statistics store (DatabaseHelper's table): events are kept until the server has
 * taken them.
 */
public class DbConnector {

	private static DbConnector connection = null;

	private final Context context;
	private final DatabaseHelper helper;

	private DbConnector(Context context) {
		this.context = context;
		this.helper = new DatabaseHelper(context);
	}

	/**
	 * One connection for the application.
	 */
	public static synchronized DbConnector getConnection(Context context) {
		Context app = context.getApplicationContext();
		if (connection == null || connection.context != app) {
			connection = new DbConnector(app);
		}
		return connection;
	}

	public void insertStat(String msg) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.KEY_MSG, msg);
		helper.getWritableDatabase().insert(DatabaseHelper.tableName, null, values);
	}

	/**
	 * Every stored event, oldest first.
	 */
	public Cursor queueAll() {
		return helper.getReadableDatabase().query(DatabaseHelper.tableName, null, null, null, null, null,
				DatabaseHelper.KEY_ID);
	}

	public void deleteAll() {
		helper.getWritableDatabase().delete(DatabaseHelper.tableName, null, null);
	}
}

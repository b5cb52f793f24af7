package com.cyledor.cocosplay.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Base of the content provider that stands for the plugins' providers: each call goes to the
 * subclass, which routes it to the plugin provider of the URI's authority.
 */
public abstract class CocosPlayHostBaseProvider extends ContentProvider {

	public abstract int doUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs);

	public abstract int doDelete(Uri uri, String selection, String[] selectionArgs);

	public abstract Cursor doQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder);

	public abstract Uri doInsert(Uri uri, ContentValues values);

	public abstract String doGetType(Uri uri);

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return doUpdate(uri, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return doDelete(uri, selection, selectionArgs);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return doQuery(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return doInsert(uri, values);
	}

	@Override
	public String getType(Uri uri) {
		return doGetType(uri);
	}
}

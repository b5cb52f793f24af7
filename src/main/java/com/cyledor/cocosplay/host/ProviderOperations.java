/*
 * Declares the five ContentProvider data operations with the same parameters as the platform
 * class, as a standalone interface.
 */
package com.cyledor.cocosplay.host;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public interface ProviderOperations {
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs);

    public int delete(Uri uri, String selection, String[] selectionArgs);

    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder);

    public Uri insert(Uri uri, ContentValues values);

    public String getType(Uri uri);
}

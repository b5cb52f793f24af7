/*
 * Routes content-provider calls by URI authority. Each do method asks ProviderRegistry for the
 * ProxyContentProvider registered under that authority and forwards the call to it. When none is
 * registered, update and delete return 0, query and insert return null, and getType returns an
 * empty string. One instance is kept in a static field.
 */
package com.cyledor.cocosplay.host;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class CocosPlayHostProvider extends CocosPlayHostBaseProvider {
  private static CocosPlayHostProvider instance;

  public static CocosPlayHostProvider getInstance() {
    // Before onCreate runs, getInstance builds its own instance; after onCreate the field points
    // at the provider the system created.
    return instance == null ? instance = new CocosPlayHostProvider() : instance;
  }

  @Override
  public int doUpdate(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
      ProxyContentProvider provider = resolveProvider(uri);
      return provider == null ? 0 : provider.update(uri,
    		values, selection, selectionArgs);
  }

  @Override
  public int doDelete(Uri uri, String selection, String[] selectionArgs) {
      ProxyContentProvider provider = resolveProvider(uri);
      return provider == null ? 0 : provider.delete(uri, selection, selectionArgs);
  }

  @Override
  public Cursor doQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
      ProxyContentProvider provider = resolveProvider(uri);
      return provider == null ? null : provider.query(uri,
    		projection, selection, selectionArgs, sortOrder);
  }

  @Override
  public Uri doInsert(Uri uri, ContentValues values) {
    ProxyContentProvider pcp = resolveProvider(uri);
    return pcp == null ? null : pcp.insert(uri, values);
  }

  @Override
  public String doGetType(Uri uri) {
    ProxyContentProvider pcp = resolveProvider(uri);
    return pcp == null ? "" : pcp.getType(uri);
  }

  protected ProxyContentProvider resolveProvider(Uri uri) {
    // The authority alone selects the target; path and query do not affect routing.
    String authority = uri.getAuthority();
    return ProviderRegistry.getProvider(authority);
  }

  @Override
  public boolean onCreate() {
    System.out.println("CocosPlayHostProvider onCreate...");
    instance = this;
    return false;
  }
}

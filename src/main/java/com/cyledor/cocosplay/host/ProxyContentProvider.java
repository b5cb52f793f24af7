/*
 * Forwards every ContentProvider operation to a delegate provider loaded through a plugin class
 * loader. The constructor loads the class named by the parsed provider entry and creates it with
 * its no-argument constructor. It then writes the plugin context into the delegate's private
 * mContext field by reflection and calls the delegate's onCreate, all before the proxy is used.
 */
package com.cyledor.cocosplay.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageParser;
import android.database.Cursor;
import android.net.Uri;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;

public class ProxyContentProvider extends ContentProvider {

    private ClassLoader classLoader;
    private PackageParser.Provider providerInfo;
    private CocosPlayPluginContext pluginContext;
    private ContentProvider delegate;

    public ProxyContentProvider(ClassLoader classLoader, PackageParser.Provider providerInfo,
            CocosPlayPluginContext pluginContext) {
        super();
        this.classLoader = classLoader;
        this.providerInfo = providerInfo;
        this.pluginContext = pluginContext;
        // On a load or instantiation error, the stack trace is printed and delegate stays null.
        instantiateProvider();
    }

    private void instantiateProvider() {
        try {
            String className = providerInfo.getComponentName().getClassName();
            delegate = (ContentProvider) classLoader.loadClass(className).newInstance();
            // The context is injected before onCreate, so the delegate already sees the plugin
            // context during its own onCreate.
            injectContext();
            delegate.onCreate();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void injectContext() {
        // Looks up mContext on the platform ContentProvider class itself, which every delegate
        // inherits from.
        Field findField = CocosPlayHostUtils.findField(ContentProvider.class, "mContext");
        findField.setAccessible(true);
        try {
            findField.set(delegate, pluginContext);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each override passes its arguments through unchanged and returns the delegate's result.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return delegate.delete(uri, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return delegate.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return delegate.insert(uri, values);
    }

    /**
     * Calls the delegate's onCreate again; the constructor has already called it once.
     */
    @Override
    public boolean onCreate() {
        return delegate.onCreate();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return delegate.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return delegate.update(uri, values, selection, selectionArgs);
    }

}

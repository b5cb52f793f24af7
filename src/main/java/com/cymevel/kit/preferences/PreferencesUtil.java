package com.cymevel.kit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @desc 一个 SharedPreferences 文件的读写<br/>
 */
public class PreferencesUtil {
    private SharedPreferences mPreferences;

    public PreferencesUtil(Context aContext, String aName) {
        mPreferences = aContext.getSharedPreferences(aName, Context.MODE_PRIVATE);
    }

    public String getString(String aKey) {
        return mPreferences.getString(aKey, null);
    }

    public String getString(String aKey, String aDefault) {
        return mPreferences.getString(aKey, aDefault);
    }

    public void putString(String aKey, String aValue) {
        mPreferences.edit().putString(aKey, aValue).commit();
    }

    /** Defaults to true. */
    public boolean getBoolean(String aKey) {
        return mPreferences.getBoolean(aKey, true);
    }

    public boolean getBooleanDefaultFalse(String aKey) {
        return mPreferences.getBoolean(aKey, false);
    }

    public void putBoolean(String aKey, boolean aValue) {
        mPreferences.edit().putBoolean(aKey, aValue).commit();
    }

    public int getInt(String aKey) {
        return mPreferences.getInt(aKey, 0);
    }

    public int getInt(String aKey, int aDefault) {
        return mPreferences.getInt(aKey, aDefault);
    }

    public void putInt(String aKey, int aValue) {
        mPreferences.edit().putInt(aKey, aValue).commit();
    }
}

package com.cymevel.kit.usage;

import android.content.Context;

import com.cymevel.kit.preferences.PreferencesUtil;

/**
 * @desc 每个资源最后一次统计的标记<br/>
 */
public class UsageStats {
    private static final String NAME = "usage_stats";

    public static String getItemID(Context aContext, String aItemId) {
        return new PreferencesUtil(aContext, NAME).getString(aItemId);
    }

    public static void saveItemID(Context aContext, String aItemId, String aValue) {
        new PreferencesUtil(aContext, NAME).putString(aItemId, aValue);
    }
}

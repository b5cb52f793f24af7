package com.fl.gamehelper.ui.util;

import android.util.Log;

/**
 * Debug log of the protocol classes.
 */
public class GLogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

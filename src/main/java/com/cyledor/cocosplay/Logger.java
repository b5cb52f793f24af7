package com.cyledor.cocosplay;

import android.util.Log;

/**
 * Log output of the Cocos Play client. Debug and verbose lines are written only in debug mode
 * (CocosConstants.getDebugMode); info, warnings and errors always.
 */
public final class Logger {

	private static boolean debugMode = false;

	private Logger() {
	}

	public static void setDebugMode(boolean enabled) {
		debugMode = enabled;
	}

	public static void verbose(String tag, String msg) {
		if (debugMode) {
			Log.v(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void w(String tag, String msg) {
		warn(tag, msg);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}
}

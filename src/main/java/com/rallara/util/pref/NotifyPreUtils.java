package com.rallara.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.app.App;

/**
 * What the push poll remembers: the last push shown, and when the app last woke the user and
 * how often it may.
 */
public class NotifyPreUtils {

	private static SharedPreferences getPreferences() {
		return App.getContext().getSharedPreferences("notify", Context.MODE_PRIVATE);
	}

	/** The id of the last push shown, "" before the first. */
	public static String getPushId() {
		return getPreferences().getString("push_id", "");
	}

	public static void putPushId(String pushId) {
		getPreferences().edit().putString("push_id", pushId).commit();
	}

	/** When the last wake-up was planned, in milliseconds; 0 before the first. */
	public static long getLastTime() {
		return getPreferences().getLong("last_time", 0);
	}

	public static void putLastTime(long time) {
		getPreferences().edit().putLong("last_time", time).commit();
	}

	/** The time between two wake-ups, in milliseconds. */
	public static long getNotifyCircle() {
		return getPreferences().getLong("notify_circle", 0);
	}

	public static void putNotifyCircle(long circle) {
		getPreferences().edit().putLong("notify_circle", circle).commit();
	}

	/** How long from now the next wake-up is due, in milliseconds. */
	public static void putWakeUpTime(long time) {
		getPreferences().edit().putLong("wake_up_time", time).commit();
	}
}

package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK (no registry serves it): events go to the log only,
 * nothing is recorded remotely.
 */
public class TCAgent {

	private static final String TAG = "TCAgent";

	public static void init(Context context) {
	}

	public static void init(Context context, String appId, String channelId) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onEvent(Context context, String eventId) {
		Log.v(TAG, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.v(TAG, eventId + " " + label);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

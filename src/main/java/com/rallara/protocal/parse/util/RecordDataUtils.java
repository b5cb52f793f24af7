package com.rallara.protocal.parse.util;

import android.util.Log;

/**
 * Logs which protocol commands answered, when NetDataEngine.isRecordLog is on.
 */
public class RecordDataUtils {
	public static void showRecordLog(String command) {
		Log.i("RecordData", "answered: " + command);
	}
}

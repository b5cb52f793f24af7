package com.valnetec.analyse;

import android.util.Log;

/** Stand-in for the analytics SDK's logger (no registry serves it). */
public class m {

	/** An error line. */
	public static void b(String message) {
		Log.e("analyse", message);
	}
}

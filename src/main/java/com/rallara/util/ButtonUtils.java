package com.rallara.util;

/**
 * Tells a second tap that follows the first too closely, so one action is not started twice.
 */
public class ButtonUtils {

	private static final long FAST_CLICK_INTERVAL = 500;

	private static long lastClickTime;

	/** True when the previous call was less than half a second ago; each call counts as a click. */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long interval = time - lastClickTime;
		lastClickTime = time;
		return interval >= 0 && interval < FAST_CLICK_INTERVAL;
	}
}

package com.rallara.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How a post's time reads in a list: how long ago for the last day, else its date.
 */
public class TimeUtility {

	private static final long MINUTE = 60 * 1000L;

	private static final long HOUR = 60 * MINUTE;

	private static final long DAY = 24 * HOUR;

	/** millis is the time in milliseconds; a time in the future reads as "刚刚". */
	public static String getListTime(long millis) {
		long ago = System.currentTimeMillis() - millis;
		if (ago < MINUTE) {
			return "刚刚";
		} else if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		} else if (ago < DAY) {
			return ago / HOUR + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}

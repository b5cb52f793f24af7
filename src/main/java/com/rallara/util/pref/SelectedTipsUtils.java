package com.rallara.util.pref;

import android.content.Context;

import com.library.app.App;
import com.cymevel.kit.preferences.PreferencesUtil;

/**
 * The day (yyyyMMdd) each red tip was last seen, so it stays hidden for the rest of that day: the
 * home tiles 1 to 4, the online-game tiles 5 to 7, and the upgrade notice.
 */
public class SelectedTipsUtils {

	private static PreferencesUtil getPreferences() {
		return App.getPreUtil("selected_tips");
	}

	private static int getDay(String key) {
		return getPreferences().getInt(key);
	}

	private static void putDay(String key, int day) {
		getPreferences().putInt(key, day);
	}

	public static int getDay1() { return getDay("day1"); }

	public static int getDay2() { return getDay("day2"); }

	public static int getDay3() { return getDay("day3"); }

	public static int getDay4() { return getDay("day4"); }

	public static int getDay5() { return getDay("day5"); }

	public static int getDay6() { return getDay("day6"); }

	public static int getDay7() { return getDay("day7"); }

	public static void putDay1(int day) { putDay("day1", day); }

	public static void putDay2(int day) { putDay("day2", day); }

	public static void putDay3(int day) { putDay("day3", day); }

	public static void putDay4(int day) { putDay("day4", day); }

	public static void putDay5(int day) { putDay("day5", day); }

	public static void putDay6(int day) { putDay("day6", day); }

	public static void putDay7(int day) { putDay("day7", day); }

	public static int getUpgradeDay() {
		return getDay("upgrade_day");
	}

	public static void putUpgradeDay(int day) {
		putDay("upgrade_day", day);
	}

	/** The icon address kept for the game whose forum is named title; null when none is. */
	public static String getGameIcon(Context context, String title) {
		return new PreferencesUtil(context, "selected_tips").getString("icon_" + title);
	}
}

package com.rallara.menu.set;

import com.library.app.App;
import com.cymevel.kit.preferences.PreferencesUtil;

/**
 * The switches of the settings screen (ViewUtil.getKeyUtil names them: install after download,
 * delete the package after install, push news, ask before a large download off Wi-Fi), kept in
 * the app's default preferences.
 */
public class SetUtils {

	private static PreferencesUtil getPreferences() {
		return App.getSettingUtil(App.getContext());
	}

	public static boolean getBooleanDefaultFalse(String key) {
		return getPreferences().getBooleanDefaultFalse(key);
	}

	/** The switch, on when never set. */
	public static boolean getBooleanTrue(String key) {
		return getPreferences().getBoolean(key);
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().putBoolean(key, value);
	}
}

package com.rallara.preferences;

import com.library.app.App;
import com.cymevel.kit.preferences.PreferencesUtil;

/**
 * Whether the home screen's guide overlay is still to be shown; tapping it away stores false.
 */
public class HomeGuide {

	private static HomeGuide instance;

	public static synchronized HomeGuide getInstance() {
		if (instance == null) {
			instance = new HomeGuide();
		}
		return instance;
	}

	private PreferencesUtil getPreferences() {
		return App.getPreUtil("home_guide");
	}

	public void putGuideState(boolean show) {
		getPreferences().putBoolean("guide_state", show);
	}
}

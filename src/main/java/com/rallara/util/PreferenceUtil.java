package com.rallara.util;

import android.content.Context;

import com.cymevel.kit.preferences.PreferencesUtil;

/**
 * The passwords of the accounts remembered on the login screen, one a user name.
 */
public class PreferenceUtil {

	private static final String NAME = "account_pwd";

	/** The remembered password of account, "" when none. */
	public static String getPwd(Context context, String account) {
		return new PreferencesUtil(context, NAME).getString(account, "");
	}

	/** Remembers the password an account logged in with. */
	public static void savePwd(Context context, String account, String pwd) {
		new PreferencesUtil(context, NAME).putString(account, pwd);
	}
}

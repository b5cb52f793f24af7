package com.library.third.tencent.keep;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * QQ登录的openid、access token和有效期存取，保存在SharedPreferences里
 */
public class OpenIDKeeper {
	private static final String PREFERENCES_NAME = "com_tencent_tauth";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void keepOpenID(Context context, String openId) {
		getPreferences(context).edit().putString("openid", openId).commit();
	}

	public static void keepAccessToken(Context context, String accessToken) {
		getPreferences(context).edit().putString("access_token", accessToken).commit();
	}

	/** Kept as handed over by the sign-in; 0 when nothing is kept. */
	public static void keepExpiresin(Context context, Long expiresIn) {
		getPreferences(context).edit().putLong("expires_in", expiresIn).commit();
	}

	public static long readExpiresin(Context context) {
		return getPreferences(context).getLong("expires_in", 0);
	}
}

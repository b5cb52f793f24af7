package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the QQ sign-in SDK (no registry serves it; no QQ client or server here): logIn
 * completes at once for one local account, whose openid and token are made once on this device
 * and kept in its preferences, and hands the token over as the sign-in page would, in the
 * "com.tencent.auth.BROWSER" broadcast to this app.
 */
public class TencentOpenAPI2 {

	/** Lifetime handed out with the token, in seconds. */
	static final long EXPIRES_IN = 90L * 24 * 3600;

	/** The local account signed in during this run: its token and openid. */
	static String signedInToken;
	static String signedInOpenId;

	public static void logIn(Context context, String openId, String scope, String appId, String target,
			String callback, String arg1, String arg2) {
		SharedPreferences prefs = context.getSharedPreferences("tauth_standin", Context.MODE_PRIVATE);
		if (!prefs.contains("openid")) {
			prefs.edit().putString("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase())
					.putString("token", UUID.randomUUID().toString().replace("-", "").toUpperCase()).commit();
		}
		synchronized (TencentOpenAPI2.class) {
			signedInToken = prefs.getString("token", null);
			signedInOpenId = prefs.getString("openid", null);
		}
		Intent result = new Intent("com.tencent.auth.BROWSER");
		result.setPackage(context.getPackageName());
		result.putExtra("access_token", signedInToken);
		result.putExtra("expires_in", String.valueOf(EXPIRES_IN));
		context.sendBroadcast(result);
	}
}

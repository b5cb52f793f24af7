package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK's sign-in (no Weibo client or server here): sign-in completes at
 * once for the same local account as the older SDK's stand-in, whose uid and token are made once
 * on this device and kept in its preferences.
 */
public class SsoHandler {

	/** Lifetime handed out with the token, in seconds. */
	static final long EXPIRES_IN = 30L * 24 * 3600;

	private final Activity activity;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		SharedPreferences prefs = activity.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
		if (!prefs.contains("uid")) {
			long uid = 1000000000L + new Random().nextInt(1000000000);
			prefs.edit().putString("uid", String.valueOf(uid))
					.putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
		}
		Bundle values = new Bundle();
		values.putString("uid", prefs.getString("uid", null));
		values.putString("access_token", prefs.getString("token", null));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		listener.onComplete(values);
	}

	/** The sign-in completes within authorize; no result comes back through the activity. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

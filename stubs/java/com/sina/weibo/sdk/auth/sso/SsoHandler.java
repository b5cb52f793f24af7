package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK's sign-in (no Weibo client or server here): sign-in completes at
 * once for the same local account as the older SDK's stand-in, which it asks.
 */
public class SsoHandler {

	private final Activity activity;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
	}

	public void authorize(final WeiboAuthListener listener) {
		new com.weibo.sdk.android.sso.SsoHandler(activity, null).authorize(new com.weibo.sdk.android.WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				listener.onComplete(values);
			}

			@Override
			public void onError(WeiboDialogError e) {
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}

			@Override
			public void onWeiboException(WeiboException e) {
			}
		});
	}

	/** The sign-in completes within authorize; no result comes back through the activity. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

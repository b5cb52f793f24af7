package com.rallara.menu.usercenter.thirdlogin.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Signs in to Sina Weibo for sharing; the result (uid, access_token, expires_in) goes to the
 * listener given. The activity that starts it hands its results on through onActivityResult.
 */
public class SinaLogin {
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://www.app.example";
	private static final String SCOPE = "all";

	private final Activity mActivity;
	private final WeiboAuthListener mAuthListener;
	private SsoHandler mSsoHandler;

	public SinaLogin(Context context, WeiboAuthListener authListener) {
		mActivity = (Activity) context;
		mAuthListener = authListener;
	}

	public void onClickLogin() {
		mSsoHandler = new SsoHandler(mActivity, new WeiboAuth(mActivity, APP_KEY, REDIRECT_URL, SCOPE));
		mSsoHandler.authorize(mAuthListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}

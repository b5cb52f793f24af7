package com.weibo.sdk.android;

import android.text.TextUtils;

/**
 * Stand-in for the older Sina Weibo SDK's access token: a token and the time it expires.
 */
public class Oauth2AccessToken {

	private String token = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/** expiresIn: seconds from now, as the sign-in hands it over. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		if (expiresIn != null && !expiresIn.equals("0")) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}

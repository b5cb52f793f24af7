package com.weibo.sdk.android;

/**
 * Stand-in for the older Sina Weibo SDK (no registry serves it): holds the app key; no Weibo
 * server is reached.
 */
public class Weibo {

	public static boolean isWifi = false;

	private static Weibo instance;

	final String appKey;
	final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}
}

package com.weibo.sdk.android;

/** Stand-in for the older Sina Weibo SDK: an error answer of the Weibo API. */
public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}

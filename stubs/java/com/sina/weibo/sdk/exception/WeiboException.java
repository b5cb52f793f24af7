package com.sina.weibo.sdk.exception;

/** Stand-in for the Sina Weibo SDK: an error of a sign-in or an API call; its message is the error JSON. */
public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}

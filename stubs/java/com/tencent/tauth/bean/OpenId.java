package com.tencent.tauth.bean;

/** Stand-in for the QQ SDK: the openid of a signed-in account. */
public class OpenId {

	private final String openId;

	public OpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}

package com.library.third;

import android.content.Intent;

import com.rallara.protocal.parse.entity.member.MemberRequest;

/**
 * 第三方账号(新浪微博、QQ)：授权、发微博，以及用该账号向服务器登录的请求数据
 */
public interface ThirdWeibo {

	/** Reads the kept token (or registers for the sign-in result) before any call below. */
	void initOAuth();

	void startAuth();

	/** Whether the kept expiry time says the token has to be renewed. */
	boolean expiresInIsOutOfData(long expiresin);

	void sendWeibo(String content, String picPath);

	void showApiToast(String message);

	/** 过期后重新授权 */
	void reStartOAuth();

	/** The account's profile in the form the server's third-party login takes. */
	MemberRequest getMemberRequest();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}

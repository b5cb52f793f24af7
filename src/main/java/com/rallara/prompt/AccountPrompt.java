/*
 * Sends account and member requests from static methods and classifies account identifiers,
 * keeping no state between calls. Each request method builds a fresh NetDataEngine around the
 * caller's callback and a fresh DataCollection from the context. It then fills a request object
 * from its arguments, points it at a URL from UrlDef, pairs it with a response parser built on the
 * same DataCollection, and calls connection(). The later methods hand those last steps to the
 * private send helper. requestMemberNewModify uses NetDataNewEngine instead, so it can carry form
 * fields and files.
 */
package com.rallara.prompt;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountChangePasswordRequest;
import com.rallara.protocal.parse.ucenter.account.AccountEmailRequest;
import com.rallara.protocal.parse.ucenter.account.AccountEmailResponse;
import com.rallara.protocal.parse.ucenter.account.AccountLoginRequest;
import com.rallara.protocal.parse.ucenter.account.AccountLogoutRequest;
import com.rallara.protocal.parse.ucenter.account.AccountNewLoginResponse;
import com.rallara.protocal.parse.ucenter.account.AccountNewRegistResponse;
import com.rallara.protocal.parse.ucenter.account.AccountRecordRequest;
import com.rallara.protocal.parse.ucenter.account.AccountRecordResponse;
import com.rallara.protocal.parse.ucenter.account.AccountRegistRequest;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.rallara.protocal.parse.ucenter.account.AccountThirdLoginRequest;
import com.rallara.protocal.parse.ucenter.account.AccountUserNameRequest;
import com.rallara.protocal.parse.ucenter.account.AccountUserNameResponse;
import com.rallara.protocal.parse.ucenter.account.MemberNewModifyInfoResponse;
import com.rallara.protocal.parse.ucenter.account.MemberNewShowResponse;
import com.rallara.protocal.parse.ucenter.account.ResetPasswordRequest;
import com.rallara.protocal.parse.ucenter.account.SendCheckCodeRequest;
import com.rallara.protocal.parse.ucenter.account.SendCheckCodeResponse;
import com.rallara.protocal.parse.ucenter.account.VerifyCheckCodeRequest;
import com.rallara.protocal.parse.ucenter.account.VerifyCheckCodeResponse;
import com.rallara.protocal.parse.ucenter.profile.MemberShowRequest;
import com.rallara.protocal.parse.ucenter.profile.MemberShowResponse;
import com.rallara.protocal.parse.ucenter.profile.ModifyUserInfoRequest;
import com.rallara.util.RegexUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.NetDataNewEngine;
import com.cymevel.kit.protocolbase.RequestData;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.text.TextUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class AccountPrompt {

	/**
	 * <p>
	 * Function: 获取账号类型：手机号码返回"0"，邮箱返回"1"，否则返回空串
	 * </p>
	 * 
	 * @param popen
	 * @return 账号类型
	 */
	public static String getPopenType(String popen) {
		// The phone pattern is tried first, so a string matching both patterns is typed "0". A
		// null popen throws NullPointerException from matches().
		if (popen.matches(RegexUtil.REGEX_PHONE_NUMBER)) {
			return "0";
		} else if (popen.matches(RegexUtil.REGEX_EMAIL)) {
			return "1";
		}

		// Neither pattern matched, so callers must test for the empty string, not null.
		return "";
	}

	/**
	 * <p>
	 * Function: 判断是不是手机号或者邮箱
	 * </p>
	 * 
	 * @param accountBound
	 */
	public static boolean isMatchPhoneAndEmail(String accountBound) {
		// Uses the same two patterns as getPopenType, so this is true exactly when getPopenType
		// returns a non-empty type. Null input throws.
		return accountBound.matches(RegexUtil.REGEX_PHONE_NUMBER) || accountBound.matches(RegexUtil.REGEX_EMAIL);
	}

	/**
	 * <p>
	 * Function: 获取发送验证码的类型
	 * </p>
	 * 
	 * @param accountType
	 *            账户类型
	 * @return 验证码类型
	 */
	public static String getCheckType(String accountType) {
		// An empty type is answered with "-1" before any comparison; the equals calls below put
		// the constant first, so they never dereference accountType.
		if (TextUtil.isEmpty(accountType))
			return "-1";
		// Types "0", "1" and "5" share check type "1"; for example "5" gives "1", while "3" falls
		// to the next branch and gives "3". The "0" and "1" that getPopenType produces both land
		// here.
		if ("0".equals(accountType) || "1".equals(accountType) || "5".equals(accountType))
			return "1";
		else if ("2".equals(accountType) || "3".equals(accountType) || "4".equals(accountType))
			return "3";

		// Any unlisted type, such as "6", gets the same "-1" as empty input.
		return "-1";
	}

	/**
	 * <p>
	 * Function: 账号注册
	 * </p>
	 * 
	 * @param context
	 * @param callBack
	 * @param memberRequest
	 */
	public static void requestAccountRegist(Context context, NetDataCallBack callBack, MemberRequest memberRequest) {
		// The method returns void, so any result can reach the caller only through the callBack
		// handed to this engine.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		// This one DataCollection is passed to both the request and the response objects below,
		// pairing them for this call.
		DataCollection mDataCollection = new DataCollection(context);

		// 设置请求报文参数
		AccountRegistRequest request = new AccountRegistRequest(mDataCollection);
		// memberRequest is stored as given, so the caller must fill every field it needs before
		// calling.
		request.request = memberRequest;
		// The URL is set on the request before the request is handed to the engine, the same order
		// every method here follows.
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		// 设置响应报文解析
		AccountResponse response = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		// connection() is called only after both the request and the response have been set on the
		// engine.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			// The encoding failure is printed and swallowed; this method still returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Function: 账号登录
	 * </p>
	 * 
	 * @param context
	 * @param callBack
	 * @param memberRequest
	 */
	public static void requestAccountLogin(Context context, NetDataCallBack callBack, MemberRequest memberRequest) {
		// Same steps as registration with a login request; AccountResponse also parses
		// registration, third-party login, logout, reset and change-password replies.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// 设置请求报文参数
		AccountLoginRequest request = new AccountLoginRequest(mDataCollection);
		request.request = memberRequest;
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		// 设置响应报文解析
		AccountResponse response = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Function: 第三方登录
	 * </p>
	 * 
	 * @param context
	 * @param callBack
	 * @param memberRequest
	 */
	public static void requestThirdAccountLogin(Context context, NetDataCallBack callBack, MemberRequest memberRequest) {
		// Differs from requestAccountLogin only in the request class; the caller's MemberRequest
		// carries the third-party details.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// 设置请求报文参数
		AccountThirdLoginRequest request = new AccountThirdLoginRequest(mDataCollection);
		request.request = memberRequest;
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		// 设置响应报文解析
		AccountResponse response = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Function: 获取账号记录列表
	 * </p>
	 * 
	 * @param context
	 * @param callBack
	 */
	public static void requestAccountRecord(Context context, NetDataCallBack callBack) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// 设置请求报文参数
		AccountRecordRequest request = new AccountRecordRequest(mDataCollection);
		// The record list is fixed to types "0", "1" and "5", the same set getCheckType maps to
		// "1"; the caller cannot change it.
		request.accountTypes = new String[] { "0", "1", "5" };
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		// 设置响应报文解析
		AccountRecordResponse response = new AccountRecordResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Function: 根据Id获取用户信息
	 * </p>
	 * 
	 * @param context
	 * @param callBack
	 * @param uuid
	 */
	public static void requestUserInfo(Context context, NetDataCallBack callBack, String uuid) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// 设置请求报文参数
		MemberShowRequest request = new MemberShowRequest(mDataCollection);
		// The uuid goes out as memberId with no check for empty or null here.
		request.memberId = uuid;
		// Member info goes to the Rallara URL, while every other request in this class goes to the
		// user-center URL.
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		// 设置响应报文解析
		MemberShowResponse response = new MemberShowResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Function: 功能说明:登出账号
	 * </p>
	 * 
	 * @param context
	 * @param callBack
	 */
	public static void requestAccountLoginOut(Context context, NetDataCallBack callBack) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// 设置请求报文参数
		AccountLogoutRequest request = new AccountLogoutRequest(mDataCollection);
		// Logout sets nothing on the request but its URL; the caller supplies no fields.
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		// 设置响应报文解析
		AccountResponse response = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * <p>
	 * Function: 功能说明:发送验证码
	 * </p>
	 * 
	 * @param context
	 * @param callBack
	 */
	public static void requesSendtCheckCode(Context context, NetDataCallBack callBack,MemberRequest memberRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// 设置请求报文参数
		SendCheckCodeRequest request = new SendCheckCodeRequest(mDataCollection);
		// Whatever identifies the target and code type must already be in memberRequest; nothing
		// here calls getCheckType.
		request.request = memberRequest;
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		// 设置响应报文解析
		SendCheckCodeResponse response = new SendCheckCodeResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Function: 功能说明:验证验证码
	 * </p>
	 * 
	 * @param context
	 * @param callBack
	 */
	public static void requestVerifyCheckCode(Context context, NetDataCallBack callBack,MemberRequest memberRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// 设置请求报文参数
		VerifyCheckCodeRequest request = new VerifyCheckCodeRequest(mDataCollection);
		// The code to verify travels inside memberRequest; the result is parsed by
		// VerifyCheckCodeResponse, not the shared AccountResponse.
		request.request = memberRequest;
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		// 设置响应报文解析
		VerifyCheckCodeResponse response = new VerifyCheckCodeResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Function: 功能说明:重置密码
	 * </p>
	 * 
	 * @param context
	 * @param callBack
	 */
	public static void requestFindPassword(Context context, NetDataCallBack callBack,MemberRequest memberRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// 设置请求报文参数
		ResetPasswordRequest request = new ResetPasswordRequest(mDataCollection);
		// Resetting a password reuses AccountResponse, so its reply is parsed like a login or
		// registration reply.
		request.request = memberRequest;
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		// 设置响应报文解析
		AccountResponse response = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>
	 * Function: 功能说明:修改密码
	 * </p>
	 * 
	 * @param context
	 * @param callBack
	 */
	public static void requestChangePassword(Context context, NetDataCallBack callBack,MemberRequest memberRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		// 设置请求报文参数
		AccountChangePasswordRequest request = new AccountChangePasswordRequest(mDataCollection);
		// The old and new passwords, or whatever the request class reads, must be in memberRequest
		// before the call.
		request.request = memberRequest;
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		// 设置响应报文解析
		AccountResponse response = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(response);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 账号登录（新）：the login request, answered with the new member fields. */
	public static void requestAccountNewLogin(Context context, NetDataCallBack callBack, MemberRequest memberRequest) {
		// Same request class as requestAccountLogin; only the response parser differs, so the two
		// methods send the same message but read replies differently.
		DataCollection mDataCollection = new DataCollection(context);
		AccountLoginRequest request = new AccountLoginRequest(mDataCollection);
		request.request = memberRequest;
		// The response is built on the same DataCollection as the request before send wires both
		// into a new engine.
		send(context, callBack, request, UrlDef.getUserCenterUrl(), new AccountNewLoginResponse(mDataCollection));
	}

	/** 账号注册（新） */
	public static void requestAccountNewRegist(Context context, NetDataCallBack callBack, MemberRequest memberRequest) {
		DataCollection mDataCollection = new DataCollection(context);
		AccountRegistRequest request = new AccountRegistRequest(mDataCollection);
		request.request = memberRequest;
		// Pairs the old registration request with the new registration parser, mirroring
		// requestAccountNewLogin.
		send(context, callBack, request, UrlDef.getUserCenterUrl(), new AccountNewRegistResponse(mDataCollection));
	}

	/** 检查注册邮箱 */
	public static void requestAccountEmailRegist(Context context, NetDataCallBack callBack, String email) {
		DataCollection mDataCollection = new DataCollection(context);
		AccountEmailRequest request = new AccountEmailRequest(mDataCollection);
		// The email is sent without a pattern check here; isMatchPhoneAndEmail is not applied.
		request.email = email;
		send(context, callBack, request, UrlDef.getUserCenterUrl(), new AccountEmailResponse(mDataCollection));
	}

	/** 检查注册用户名 */
	public static void requestAccountUserNameRegist(Context context, NetDataCallBack callBack, String username) {
		DataCollection mDataCollection = new DataCollection(context);
		AccountUserNameRequest request = new AccountUserNameRequest(mDataCollection);
		// The username is sent as given, with no local validation.
		request.username = username;
		send(context, callBack, request, UrlDef.getUserCenterUrl(), new AccountUserNameResponse(mDataCollection));
	}

	/** 根据Id获取用户信息（新） */
	public static void requestNewMemberShow(Context context, NetDataCallBack callBack, String uuid) {
		DataCollection mDataCollection = new DataCollection(context);
		MemberShowRequest request = new MemberShowRequest(mDataCollection);
		request.memberId = uuid;
		// Goes to the Rallara URL like requestUserInfo, but parses the reply with
		// MemberNewShowResponse.
		send(context, callBack, request, UrlDef.getRallaraUrl(), new MemberNewShowResponse(mDataCollection));
	}

	/** 修改头像：the fields and files go as a form to the avatar URL. */
	public static void requestMemberNewModify(Context context, NetDataCallBack callBack, Map<String, String> params,
			Map<String, File> files) {
		// The form fields and files go to the engine constructor rather than onto the request
		// object, which carries only the URL.
		NetDataNewEngine mDataEngine = new NetDataNewEngine(callBack, context, params, files);
		DataCollection mDataCollection = new DataCollection(context);
		ModifyUserInfoRequest request = new ModifyUserInfoRequest(mDataCollection);
		// Unlike every other method here, this targets the avatar URL.
		request.setmUrl(UrlDef.getAvatarUrl());
		mDataEngine.setmRequest(request);
		// Built on the same DataCollection as the request, as in the other methods.
		mDataEngine.setmResponse(new MemberNewModifyInfoResponse(mDataCollection));
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			// As elsewhere, an encoding failure is printed and this method still returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * Expects request and response already built on one shared DataCollection, since send creates
	 * none itself. It sets the URL, registers both objects, then connects, in that order.
	 */
	private static void send(Context context, NetDataCallBack callBack, RequestData request, String url,
			ResponseData response) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		request.setmUrl(url);
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(response);
		try {
			// Swallows UnsupportedEncodingException after printing it, as each inline copy above
			// does.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}

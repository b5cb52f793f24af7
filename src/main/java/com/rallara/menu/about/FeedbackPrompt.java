/*
 * Issues the feedback network calls and tracks the unread feedback count. The two static request
 * methods either send a new feedback or fetch the conversation, each with a fresh NetDataEngine
 * whose results go to the caller's callback. The singleton's requestFeedbackCount reports to this
 * object instead. Its onResult stores the count on App's GameNotice and posts message 111 to
 * mHandler, which shows a feedback notification with that count. Contact values live in a
 * preferences store opened once, when the class loads.
 */
package com.rallara.menu.about;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.fldownload.FeedbackRequest;
import com.rallara.protocal.parse.flshare.user.UserFeedbackReplyCountRequest;
import com.rallara.protocal.parse.flshare.user.UserFeedbackReplyCountResponse;
import com.rallara.protocal.parse.flshare.user.UserFeedbackReplyRequest;
import com.rallara.protocal.parse.flshare.user.UserFeedbackReplyResponse;
import com.rallara.protocal.parse.flshare.user.UserFeedbackRequest;
import com.rallara.protocal.parse.flshare.user.UserFeedbackResponse;
import com.rallara.util.notify.NoticeUtil;
import com.rallara.util.pref.ActivationUtils;
import com.library.app.App;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

public class FeedbackPrompt implements NetDataCallBack {
	private Context mContext = null;
	/**
	 * Set only in onResult, which must run before message 111 is handled, because the handler
	 * reads this field.
	 */
	private GameNotice gameNotice;
	private static FeedbackPrompt instance = null;
	private static PreferencesUtil mPreferencesUtil = App.getPreUtil("key_comment_name");
	/**
	 * Turns the count stored by onResult into a notification, using the singleton's context.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				NoticeUtil.showFeedbackNotice(mContext, gameNotice.feedback_notice);
				break;
			}
		}
	};

	/***
	 * 构造函数
	 * 
	 * @param context
	 *            应用上下文
	 */
	private FeedbackPrompt(Context context) {
		mContext = context;
	}

	/***
	 * 
	 * @param context
	 *            应用上下文
	 * @return 提示管理类实例对象
	 */
	public static FeedbackPrompt getInstance(Context context) {
		// Only the first call's context is kept; later calls return the same instance and ignore
		// their argument.
		if (instance == null) {
			instance = new FeedbackPrompt(context);
		}
		return instance;
	}

	public static String getCommentContact(String key) {
		return mPreferencesUtil.getString(key);
	}

	public static void putCommentContact(String key, String value) {
		mPreferencesUtil.putString(key, value);
	}


	/****************** 反馈相关网络请求 ***********************************/
	// 发送评论反馈
	public static void requestFeedback(Context context, NetDataCallBack callBack, FeedbackRequest aFeedbackRequest) {
		// Each call builds its own engine, request and response, so separate calls share no state.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		UserFeedbackRequest request = new UserFeedbackRequest(mDataCollection);
		request.request = aFeedbackRequest;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		UserFeedbackResponse response = new UserFeedbackResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		// An UnsupportedEncodingException is only printed and is not passed back to the caller.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void requestFeedbackList(Context context, NetDataCallBack callBack) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		UserFeedbackReplyRequest request = new UserFeedbackReplyRequest(mDataCollection);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		UserFeedbackReplyResponse response = new UserFeedbackReplyResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 意见反馈回复计数 */
	public void requestFeedbackCount() {
		// Passes this object as the callback, so the answer arrives in onResult below rather than
		// at an activity.
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		UserFeedbackReplyCountRequest request = new UserFeedbackReplyCountRequest(mDataCollection);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		UserFeedbackReplyCountResponse response = new UserFeedbackReplyCountResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof UserFeedbackReplyCountResponse) {
			UserFeedbackReplyCountResponse result = (UserFeedbackReplyCountResponse) aData;
			gameNotice = App.getContext().getGameNotice();
			// dialognum is parsed as an integer, so a non-numeric value throws
			// NumberFormatException; when ActivationUtils.getFeedbackBool() is true, one is added,
			// so "2" becomes 3.
			gameNotice.feedback_notice = Integer.valueOf(result.dialognum);
			if (ActivationUtils.getFeedbackBool()) {
				gameNotice.feedback_notice += 1;
			}
			mHandler.sendEmptyMessage(111);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

	}

	@Override
	public void onProtocolError(ResponseData aData) {

	}
}

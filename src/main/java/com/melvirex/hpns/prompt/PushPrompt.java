/*
 * Single shared object that talks to the game center for push. push/open works as a heartbeat,
 * push/reg sends the SDK registration id, and push/message fetches a pushed item's content. Every
 * request builds a fresh NetDataEngine with this object as its callback, and onResult or onError
 * branch on the response type or the action. A fetched message goes into a shared field; after a
 * random delay of under a minute its picture is downloaded on a pool thread, and the handler then
 * shows a notification when its open type is top. A -1 from push/open marks registration as needed
 * and unregisters, so the next successful heartbeat registers again.
 */
package com.melvirex.hpns.prompt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rallara.gamecenter.R;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.push.PushMessageRequest;
import com.rallara.protocal.parse.fldownload.push.PushMessageResponse;
import com.rallara.protocal.parse.fldownload.push.PushOpenRequest;
import com.rallara.protocal.parse.fldownload.push.PushOpenResponse;
import com.rallara.protocal.parse.fldownload.push.PushRegRequest;
import com.rallara.protocal.parse.fldownload.push.PushRegResponse;
import com.rallara.protocal.parse.fldownload.response.PushMessage;
import com.rallara.util.ConstUtil;
import com.rallara.util.notify.NotificationUtil;
import com.library.image.ImageDownload;
import com.library.ui.widget.AlertBuilder;
import com.melvirex.hpns.PushEngine;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.calsario.DataEngine;

import java.io.UnsupportedEncodingException;

/**
 * 推送处理实现类
 * 
 */
public class PushPrompt implements NetDataCallBack, Runnable {

	/**
	 * The context of the first getInstance call; contexts passed in later calls are ignored.
	 */
	private Context mContext;
	private static PushPrompt instance;
	/**
	 * Tied to the looper of the thread that creates the instance; run() sends 101 so that
	 * doPushAction executes there after the download.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101: {
				doPushAction();
				break;
			}
			}
		}
	};
	/***
	 * 推送服务器下发数据
	 */
	private PushMessage pushMessage;

	private PushPrompt(Context aContext) {
		mContext = aContext;
	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static PushPrompt getInstance(Context aContext) {
		if (instance == null) {
			instance = new PushPrompt(aContext);
		}
		return instance;
	}

	/**
	 * Heartbeat: on success onResult re-registers if the flag is set, and a -1 error in onError
	 * sets that flag.
	 */
	public void requestPushOpen() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		PushOpenRequest mListRequest = new PushOpenRequest(mDataCollection);
		mListRequest.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(mListRequest);
		PushOpenResponse msListResponse = new PushOpenResponse(mDataCollection);
		mDataEngine.setmResponse(msListResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将获取的推送服务器分配的标识发送SP后台
	 */
	public void doPushRegRequest(String registration) {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		PushRegRequest request = new PushRegRequest(mDataCollection);
		// Carries the SDK registration id; on success onResult clears the need-to-register flag.
		request.content = registration;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		PushRegResponse response = new PushRegResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求推送具体内容（）
	 * 
	 * @param pushid
	 */
	public void requestPushMessage(String pushid) {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		PushMessageRequest request = new PushMessageRequest(mDataCollection);
		// pushid is the id parsed from the pushed message; the response holds the full PushMessage
		// that onResult stores.
		request.pushid = pushid;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		PushMessageResponse response = new PushMessageResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络请求成功后回调
	 */
	@Override
	public void onResult(ResponseData aData) {
		// All three requests share this callback, so the concrete response type decides the
		// branch.
		if (aData instanceof PushRegResponse) {
			// 发送SP推送服务器成功,则本地获取是否向SP注册标志为false
			PushEngine.putIsNeedPushRegister(false);
		} else if (aData instanceof PushOpenResponse) {
			// 心跳接口返回，判断是否注册到SP服务器
			if (PushEngine.getIsNeedPushRegister())
				PushEngine.doPushRegister(mContext);
		} else if (aData instanceof PushMessageResponse) {
			PushMessageResponse response = (PushMessageResponse) aData;
			// Overwrites the shared field; if a second message arrives before the first delayed
			// task runs, both tasks read the later message.
			pushMessage = response.message;
			// The wait runs on mHandler, and run() then executes on a pool thread, so the download
			// stays off the handler's thread.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ThreadPoolUtil.getInstance().execute(PushPrompt.this);
				}
			}, getDelayMillis());
		}
	}

	private int getDelayMillis() {
		double r = Math.random();
		// r lies in [0, 1), so the delay goes from 0 to just under 60000 ms; for example r = 0.25
		// gives 0.25 * 60 * 1000 = 15000 ms.
		double delayMin = 1 * 1.0 * r;
		int millis = (int) (delayMin * 60 * 1000);

		return millis;
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		// Sends a protocol-level failure down the same path as a network error, carrying the
		// server code, tips and command.
		ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
		aErrorInfo.mCode = aData.code;
		aErrorInfo.mErrorTips = aData.tips;
		aErrorInfo.mAction = aData.command;
		onError(aErrorInfo);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		// Only a push/open error with code -1 has an effect; errors from push/reg and push/message
		// are ignored.
		if ("push/open".equals(aErrorInfo.mAction)) {
			if (aErrorInfo.mCode == -1) {
				// 心跳返回-1时, 标记需要向推送服务器重新注册
				PushEngine.putIsNeedPushRegister(true);
				// With the flag set before unregistering, the next successful push/open calls
				// doPushRegister.
				PushEngine.doUnPushRegister(mContext);
			}
		}
	}

	private void doPushAction() {
		// Runs on the handler's thread after the picture download; any open type other than top
		// shows nothing.
		if ("top".equals(pushMessage.openType)) {
			NotificationUtil.getNotificationUtils(mContext).showPushNotice(pushMessage);
		}
	}

	/**
	 * Builds a two-button dialog from the message's title and content; each button saves its own
	 * user-action statistic and then dismisses the dialog.
	 */
	protected void showPushDialog(final PushMessage message) {
		final AlertBuilder aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle(message.title);
		aBuilder.setMessage(message.content);
		aBuilder.setOkButtonText(R.string.gc_dialog_btn_text_ok);
		aBuilder.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 用户点击推送对话框:是
				 */
				DataEngine.getInstance(mContext).saveUserAction(22, 14);

				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonText(R.string.gc_dialog_btn_text_cancle);
		aBuilder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 用户点击推送对话框:否
				 */
				DataEngine.getInstance(mContext).saveUserAction(22, 15);

				aBuilder.dismiss();
			}
		});
		aBuilder.globalShow();
	}

	@Override
	public void run() {
		// Runs on a pool thread: it fetches the message picture into ConstUtil.FILE_DIR, then
		// message 101 moves doPushAction onto the handler's thread.
		ImageDownload.loadImageFromUrl(ConstUtil.FILE_DIR, pushMessage.picUrl);
		mHandler.sendEmptyMessage(101);
	}

}

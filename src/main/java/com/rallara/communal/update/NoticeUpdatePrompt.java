/*
 * Sends two server requests through NetDataEngine: message status and check-exist, with this
 * singleton as the callback for both. Only a message-status result is acted on. Its notice is
 * stored in a field and signalled to a Handler, which then shows it as a message notice. Protocol
 * errors, network errors and check-exist results are ignored.
 */
package com.rallara.communal.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.check.CheckExistRequest;
import com.rallara.protocal.parse.flgame.check.CheckExistResponse;
import com.rallara.protocal.parse.flgame.message.MessageStatusRequest;
import com.rallara.protocal.parse.flgame.message.MessageStatusResponse;
import com.rallara.util.notify.NoticeUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

@SuppressLint("HandlerLeak")
public class NoticeUpdatePrompt implements NetDataCallBack{
	
	private Context mContext = null;
	/**
	 * The first caller's context is kept for the life of the process, and later getInstance
	 * arguments are ignored.
	 */
	private static NoticeUpdatePrompt instance = null;
	
	private NoticeUpdatePrompt(Context context) {
		mContext = context;
	}
	
	public static NoticeUpdatePrompt getInstance(Context context) {
		if ( instance == null ) {
			instance = new NoticeUpdatePrompt(context);
		}
		return instance;
	}
	
	/**
	 * Written in onResult and read when the handler message runs, so a newer result stored before
	 * then is the one shown.
	 */
	private GameNotice gameNotice ;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * instance, and that thread must have one.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				NoticeUtil.showMessageNotice(mContext,gameNotice);
				break;
			default:
				break;
			}
		};
	};
	public void requestMsgStatus(){
		// Each request gets a fresh engine and DataCollection, and the request and response are
		// both set on the engine before connection() runs.
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		MessageStatusRequest request = new MessageStatusRequest(mDataCollection);
		request.setmUrl(UrlDef.getSyjhUrl());
		mDataEngine.setmRequest(request);
		MessageStatusResponse response = new MessageStatusResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		// Only an encoding failure is caught here; it is printed and not reported to the caller.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void requestCheckExist(){
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		CheckExistRequest request = new CheckExistRequest(mDataCollection);
		// Uses the endpoint from getQhqUrl, while requestMsgStatus uses getSyjhUrl.
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);
		CheckExistResponse response = new CheckExistResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onProtocolError(ResponseData aData) {
	}
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}
	@Override
	public void onResult(ResponseData aData) {
		// A CheckExistResponse or any other type falls through with no effect.
		if (aData instanceof MessageStatusResponse) {
			MessageStatusResponse result = ((MessageStatusResponse) aData);
			gameNotice = result.gameNotice;
			mHandler.sendEmptyMessage(111);
		}
	}
	

}

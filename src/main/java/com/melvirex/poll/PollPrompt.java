/*
 * Fetches a push notice from the server and acts on it. requestPushNotice sends the request with
 * this object as callback. onResult keeps the parsed message and runs this object on a pool
 * thread, which downloads the picture and posts message 101 to mHandler. doPushAction then shows a
 * forum-count notice and, for a push id not seen before, a dialog or a notification, then saves
 * the id. doWakeUpAction separately stores the next wake-up delay and sends a broadcast.
 */
package com.melvirex.poll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rallara.gamecenter.R;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.push.PushMessageResponse;
import com.rallara.protocal.parse.fldownload.push.PushNoticeRequest;
import com.rallara.protocal.parse.fldownload.response.PushMessage;
import com.rallara.util.ConstUtil;
import com.rallara.util.IntentUtil;
import com.rallara.util.notify.NoticeUtil;
import com.rallara.util.notify.NotificationUtil;
import com.rallara.util.pref.NotifyPreUtils;
import com.library.image.ImageDownload;
import com.library.ui.widget.AlertBuilder;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.calsario.DataEngine;

import java.io.UnsupportedEncodingException;

/**
 * @use  推送消息弹出框 处理
 * 
 */
public class PollPrompt implements NetDataCallBack,Runnable{
	
	
	private Context mContext;

	/**
	 * Created lazily without synchronization; the context from the first call is kept for every
	 * later caller.
	 */
	private static PollPrompt instance;
	
	/**
	 * Overwritten by each successful response; run and doPushAction read it later, so a newer
	 * response replaces the one they act on.
	 */
	private PushMessage pushMessage;
	
	/**
	 * Bound to the looper of the thread that constructs the singleton; 101 is the only message it
	 * handles.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 101:
				doPushAction();
				break;
			}
		}
		
	};
	
	private PollPrompt(Context aContext){
		this.mContext = aContext;
	}
	
	public static PollPrompt getInstance(Context aContext){
		if(instance == null){
			instance = new PollPrompt(aContext);
		}
		return instance;
	}

	
	public void requestPushNotice(){
		NetDataEngine mDataEngine = new NetDataEngine(PollPrompt.this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		PushNoticeRequest request = new PushNoticeRequest(mDataCollection);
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


	@Override
	public void onResult(ResponseData aData) {
		if(aData instanceof PushMessageResponse){
			PushMessageResponse response = (PushMessageResponse)aData;
			pushMessage = response.message;
			
			// The image download runs on a pool thread instead of the calling thread.
			ThreadPoolUtil.getInstance().execute(this);
		}
	}


	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		
	}


	@Override
	public void run() {
		// The picture is fetched into ConstUtil.FILE_DIR before message 101 is sent, so
		// doPushAction runs only after the fetch returns.
		ImageDownload.loadImageFromUrl(ConstUtil.FILE_DIR,pushMessage.picUrl);
		mHandler.sendEmptyMessage(101);
	}


	private void doPushAction() {
		// pushid must be non-null here; it is trimmed before the empty check and comparison.
		String pushId = pushMessage.pushid.trim();
		String pushMsgCount = pushMessage.messageForumCount;
		
		// The forum count is handled whether or not a push id is present.
		if(!TextUtils.isEmpty(pushMsgCount)){
			doForum(pushMsgCount);
		}
		
		if(!TextUtils.isEmpty(pushId)){
			// The id is saved only after showing. An openType other than "pop" or "top" shows
			// nothing, yet its id is still saved, so that message is not tried again.
			if(!samePushId()){
				showPushMessage();//展示配置的通知 （对话框，通知栏）
				NotifyPreUtils.putPushId(pushId);
			}
		}
	}
	
	/**
	 * 论坛信息处理
	 * @param msg_notice
	 */
	private void doForum(String msg_notice){
		// Integer.valueOf throws NumberFormatException for a non-numeric count, and nothing here
		// catches it.
		int num = Integer.valueOf(msg_notice);
		NoticeUtil.showMsgNotice(mContext, num);
	}

	/**
	 * 判断推送消息是否相同
	 */
	private boolean samePushId(){
		// Case-insensitive comparison against the saved id.
		return NotifyPreUtils.getPushId().equalsIgnoreCase(pushMessage.pushid.trim());
	}
	
	/**
	 * 推送形式确定
	 */
	private void showPushMessage(){
		if("pop".equals(pushMessage.openType)){
			showPushDialog(pushMessage);
		} else if("top".equals(pushMessage.openType)){
			NotificationUtil.getNotificationUtils(mContext).showPushNotice(pushMessage);
		}
	}
	
	
	/**
	 * 提示框
	 * @param message
	 */
	protected void showPushDialog(PushMessage message) {
		final AlertBuilder aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle(message.title);
		aBuilder.setMessage(message.content);
		aBuilder.setOkButtonText(R.string.gc_dialog_btn_text_ok);
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonText(R.string.gc_dialog_btn_text_cancle);
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataEngine.getInstance(mContext).saveUserAction(22, 15);
				aBuilder.dismiss();
			}
		});
		aBuilder.globalShow();
	}
	
	/**
	 * 设置超时时间
	 */
	public void doWakeUpAction(){	
		//得到配置参数
		NotifyPreUtils.putNotifyCircle(1000*60*60*24*7);//一周一次
		// The cycle was just overwritten with 1000*60*60*24*7 = 604,800,000 ms, which still fits
		// in int.
		long last_time = NotifyPreUtils.getLastTime();
		long current_time = System.currentTimeMillis();
		long cicle_time = NotifyPreUtils.getNotifyCircle();
		long zero_boung = last_time + cicle_time;
		//判断超时时间
		if(last_time == 0){
			// First run (last time 0): wake after the full cycle.
			NotifyPreUtils.putWakeUpTime(cicle_time);
			NotifyPreUtils.putLastTime(current_time);
		}else if(current_time >= last_time && current_time <= zero_boung){
			// Example: last time T and now T plus 2 days gives a delay of 5 days; every branch
			// stores the current time as the new last time.
			NotifyPreUtils.putWakeUpTime(zero_boung - current_time);
			NotifyPreUtils.putLastTime(current_time);
		}else{
			// A current time before the last time or past the window gets the full cycle.
			NotifyPreUtils.putWakeUpTime(cicle_time);
			NotifyPreUtils.putLastTime(current_time);
		}
		//发送超时消息
		IntentUtil.forwardToNoticeReceiver(mContext,"android.intent.action.WAKE_UP_REPEATING");
	}
}

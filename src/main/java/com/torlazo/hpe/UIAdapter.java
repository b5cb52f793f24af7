/*
 * Static bridge between the engine and the Android side: it wraps records in messages for
 * Service.handler, sends one app id's payload to RichPush, and passes timer and wake-lock calls
 * through to helper classes. ProcessNotification and getLocalDataPath use mContext, which
 * setContext must fill first. The wake-lock and telephony helpers use Service.context instead.
 * Path and device getters return "" rather than null.
 */
package com.torlazo.hpe;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pritalio.nms.common.CommonUtils;
import com.pritalio.nms.common.NmsTimer;
import com.pritalio.nms.common.NmsUtils;
import com.pritalio.nms.common.NmsWakeLock;
import com.pritalio.nms.common.nmsKiller;
import com.torlazo.hpe.richpush.RichPush;

public final class UIAdapter  {
	
	public static Context mContext;
	
	public static void setContext(Context ctx){
		mContext = ctx;
	}
   
	/**
	 * The unchecked cast throws ClassCastException for any other type; the record is posted to
	 * Service.handler with what = 2.
	 */
	static public void SendNotificationToNS(Object pMsg) {
		SHpnsRegInfo appinfo = (SHpnsRegInfo)pMsg;
		
		Message msg = new Message();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putSerializable("mailID", appinfo);
		msg.setData(bundle);
		Service.handler.sendMessage(msg);
	}

	static public void ProcessNotification(final Object nm)
	{
		SHpnsRegInfo message = (SHpnsRegInfo) nm;

		// Casting null succeeds, so the null case is caught here rather than by the cast.
		if (message == null) {
			NmsUtils.error("[HPE]", "process new message for pre-defined app, but message is null");
		} else if (message.getappid() == 1073938516) {

			// Payloads for this one app id go to RichPush with mContext instead of to the service
			// handler.
			String szapp = message.getpayload();

			RichPush.processNewMessage(mContext, szapp);
		} else {
			// 通过事件机制通知应用程序
			Message msg = new Message();

			// Every other record goes to Service.handler with what = 4 under the same "mailID"
			// key.
			msg.what = 4;
			Bundle bundle = new Bundle();
			bundle.putSerializable("mailID", message);
			msg.setData(bundle);
			Service.handler.sendMessage(msg);
		}
	}

	public static String getSDCardPath() {
		String szret = CommonUtils.getSDCardPath();
		// Null or empty input becomes "", so callers always get a non-null string.
		return TextUtils.isEmpty(szret)?new String(""):new String(szret);
	}

	public static String getLocalDataPath() {
		String szret = "";
		if(mContext == null) {
			NmsUtils.error("[HPE]", "context is null when get local data path");
			return new String("");
		}
		szret = mContext.getApplicationInfo().dataDir;
		return TextUtils.isEmpty(szret)?new String(""):new String(szret);
	}
	
	public static void nmsSetTimer(int iTimerID, int iTicks) {
		NmsTimer.NmsSetTimer(iTimerID, iTicks);
	}
	
	public static void nmsKillTimer(int iTimerID) {
		NmsTimer.NmsKillTimer(iTimerID);		
	}
	
	public static void nmsGetWeakupLock(int uLockID) {
		// The int id becomes a string tag, and release converts it the same way, so a matching id
		// frees the same lock.
		NmsWakeLock.NmsSetWakeupLock(Service.context, "" + uLockID);
	}
	
	public static void nmsReleaseWeakupLock(int uLockID) {
		NmsWakeLock.NmsReleaseWakeupLock("" + uLockID);
	}
	
	public static void NmsExceptionLog() {
		
		// Log collection runs on a new thread so the caller is not blocked.
		Thread worker = new Thread(new Runnable() {

			@Override
			public void run() {
				nmsKiller.MLog.getLog();
			}
			
		});
		
		worker.start();
	}
	
	public static String getIMSI() {
		String szret = null;
		// A null manager and a null subscriber id both end as "".
		TelephonyManager telManager = (TelephonyManager)Service.context.getSystemService(Context.TELEPHONY_SERVICE);
		if(telManager != null){
			szret = telManager.getSubscriberId();
			if(szret != null){
				NmsUtils.trace("[HPE]", "getIMSI from device, IMSI:" + szret);
			}
		}else{
			NmsUtils.trace("[HPE]", "IMSI is null from telManger or no sim card.");
		}
		return TextUtils.isEmpty(szret)?new String(""):new String(szret);
	}

	public static String getIMEI() {
		String strimei = "";
		TelephonyManager tm = (TelephonyManager)Service.context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId is called twice, once for the check and once for the value.
		if (tm != null && !TextUtils.isEmpty(tm.getDeviceId()))
			strimei = tm.getDeviceId();
		return TextUtils.isEmpty(strimei)?new String(""):new String(strimei);
	}
}

/*
 * Static entry points over the push SDK and the app's push state. They start the service, register
 * and unregister with the SDK, keep the need-to-register flag in ActivationUtils, and decode
 * pushed messages. MessageReceiver calls doPushRegister after a failed registration or a
 * reconnect. PushPrompt clears the flag after push/reg succeeds, sets it after push/open returns
 * -1, and reads it after push/open succeeds to decide whether to register again.
 */
package com.melvirex.hpns;

import android.content.Context;

import com.rallara.util.IntentUtil;
import com.rallara.util.pref.ActivationUtils;
import com.torlazo.hpe.SDK;
import com.melvirex.hpns.parser.PushResonseData;
import com.melvirex.hpns.parser.ResponseJsonParser;
import com.melvirex.hpns.prompt.PushPrompt;
import com.calsario.DataEngine;

/**
 * 推送处理引擎
 */
public class PushEngine {
	/**
	 * The game center's side of push: push/open, push/reg and push/message.
	 */
	public static PushPrompt getInstance(Context mContext) {
		return PushPrompt.getInstance(mContext);
	}

	public static void startPushService(Context mContext) {
		SDK.startService(mContext);

	}

	/**
	 * 客户端发起注册请求
	 * 
	 * @param mContext
	 */
	public static void doPushRegister(Context mContext) {
		SDK.onRegister(mContext);

	}

	/**
	 * 客户端发起逆注册请求
	 * 
	 * @param mContext
	 */
	public static void doUnPushRegister(Context mContext) {
		SDK.onUnregister(mContext);

	}

	/**
	 * 客户端是否需要向SP推送服务器发送注册的标识get（）
	 * 
	 * @return
	 */
	public static boolean getIsNeedPushRegister() {
		// True means SDK registration must be redone; while it is set, each successful push/open
		// calls doPushRegister.
		return ActivationUtils.getPushRegister();
	}

	/**
	 * 客户端是否需要向SP推送服务器发送注册的标识put（）
	 * 
	 * @param isNeedRegister
	 */
	public static void putIsNeedPushRegister(boolean isNeedRegister) {
		ActivationUtils.putPushRegister(isNeedRegister);
	}

	/**
	 * 解析推送到达的消息内容
	 * 
	 * @param aMessage
	 * @return PushResonseData
	 */
	public static PushResonseData parserPushMessage(String aMessage) {
		// Decoding gives null only for a null input, which maps to null here; text that is not
		// JSON still gives a PushResonseData with empty fields, never null.
		String initMessage = MessageUtils.decodeMessage(aMessage);
		if (initMessage == null) {
			return null;
		}
		return new ResponseJsonParser(initMessage).parser();
	}

	/**
	 * 预定义的手机端行为
	 * 
	 * @param mContext
	 * @param aType
	 */
	public static void doPushAndWakeAction(Context mContext, String aType) {
		// Any other type string, including null, does nothing.
		if ("android.intent.action.WAKE_UP_STATISTICS".equals(aType)) {
			// 继续后台统计
			IntentUtil.forwardToNoticeReceiver(mContext, "android.intent.action.WAKE_UP_REFRESH");
			DataEngine.getInstance(mContext).saveUserAction(22, 18);
		} else if ("0".equals(aType)) {
			// 关闭后台统计
			DataEngine.getInstance(mContext).saveUserAction(22, 16);
		}
	}

}

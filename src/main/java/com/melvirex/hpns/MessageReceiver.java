/*
 * Receives the push SDK's broadcasts and routes each by action. A registration result is forwarded
 * to the backend or retried. An arrived message is always counted and, only while the news-push
 * setting reads true, decoded into an id whose full content PushPrompt then fetches. A reconnect
 * broadcast starts SDK registration again, through PushEngine.
 */
package com.melvirex.hpns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallara.menu.set.SetUtils;
import com.melvirex.hpns.parser.PushResonseData;
import com.melvirex.hpns.prompt.PushPrompt;
import com.cymevel.kit.text.TextUtil;
import com.calsario.DataEngine;

public class MessageReceiver extends BroadcastReceiver {

	private Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept so that handleRegistration's retry can reach a context; it is replaced on every
		// broadcast.
		mContext = context;
		String action = intent.getAction();
		if (MessageUtils.ActionUtils.ACTION_REGISTRATION.equals(action)) {
			handleRegistration(context, intent);
		} else if (MessageUtils.ActionUtils.ACTION_RECEIVE.equals(action)) {
			/**
			 * 推送统计
			 */
			DataEngine.getInstance(context).saveUserAction(22, 20);

			// The statistic above is saved even when this setting is off and the message is
			// dropped.
			if (SetUtils.getBooleanDefaultFalse("key_setting_key_news_push"))
				handleMessage(context, intent);
		} else if (MessageUtils.ActionUtils.ACTION_RECONNECT.equals(action)) {
			// 重新发起注册
			PushEngine.doPushRegister(mContext);
		}
	}

	/**
	 * 处理服务器返回的注册结果
	 * 
	 * @param context
	 * @param intent
	 */
	private void handleRegistration(Context context, Intent intent) {
		String registration = intent.getStringExtra("registration_id");
		// A missing code extra defaults to 0 and counts as success; a success without
		// registration_id sends nothing and does not retry.
		int code = intent.getIntExtra("code", 0);
		if (code == 0) {
			// 将推送注册标识发送到后台
			if (registration != null)
				PushPrompt.getInstance(context).doPushRegRequest(registration);
		} else {
			// 服务器返回注册失败
			PushEngine.doPushRegister(mContext);
		}
	}

	private void handleMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		if (message != null) {
			PushResonseData response = PushEngine.parserPushMessage(message);
			// Null comes back only for a null decoded text; text that is not JSON gives a response
			// whose id stays "", which this check is meant to skip.
			if (response != null && !TextUtil.isEmpty(response.messageId)) {
				PushPrompt.getInstance(context).requestPushMessage(response.messageId);
			}
		}
	}

}

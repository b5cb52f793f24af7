/*
 * Registers or unregisters this app with a push service by starting a service intent that carries
 * a fixed app id and sender id.
 */
package com.melvirex.hpns;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 推送account管理类
 */
public class PushAccountManager {

	public static final String senderId = "sender@push.example";
	
	public static final int appId = 0;
	
	/**
	 * hesine的服务器地址
	 */
	public static String ACCOUNT_URI_PRITALIO = "http://203.0.113.10/hpns/demo/asdemo/posttoken.php";
	
	/**
	 * 注册push账户
	 * @param aContext 上下文
	 */
	public static void doRegisterAction(Context aContext) {
		// setPackage limits the intent to this app's own package. A broadcast PendingIntent with
		// an empty action goes under the "app" extra alongside appId and accountId, and
		// unregistering sends the same three extras.
		Intent registrationIntent = new Intent(
				"com.hpns.android.intent.REGISTER").setPackage(aContext.getPackageName());
		PendingIntent pendingIntent 
			= PendingIntent.getBroadcast( aContext, 0, new Intent(""), 0);
		registrationIntent.putExtra("app", pendingIntent);
		registrationIntent.putExtra("appId", appId);
		registrationIntent.putExtra("accountId", senderId);
		aContext.startService(registrationIntent);
	}
	
	/**
	 * 取消注册push账户
	 * @param aContext 上下文
	 */
	public static void doUnRegisterAction( Context aContext ) {
		Intent unregisterIntent 
			= new Intent("com.hpns.android.intent.UNREGISTER").setPackage(aContext.getPackageName());
		PendingIntent pendingIntent 
			= PendingIntent.getBroadcast( aContext, 0, new Intent(""), 0);
		unregisterIntent.putExtra("app", pendingIntent);
		unregisterIntent.putExtra("appId", appId);
		unregisterIntent.putExtra("accountId", senderId);
		aContext.startService(unregisterIntent);
	}
}

/*
 * Helpers for the push flow: Base64-decoding an arrived message into UTF-8 text, reading the top
 * activity of the running task list, and the broadcast action strings the receiver matches. Both
 * task helpers ask ActivityManager for the single front task and catch any exception, returning
 * their default value instead.
 */
package com.melvirex.hpns;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.cymevel.kit.base64.Base64;

import java.io.UnsupportedEncodingException;

public class MessageUtils {

	/**
	 * 消息下发过程采用Base64加密,解密实现
	 */
	public static String decodeMessage(String aMessage) {
		String result = null;
		if (aMessage != null)
			try {
				// Returns null only for a null input or a rejected charset, and UTF-8 is a charset
				// every Java runtime must support.
				result = new String(Base64.decodeBase64(aMessage.getBytes()), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return result;
	}

	/**
	 * 获取栈顶Activity名字
	 * 
	 * @param aContext
	 * @return
	 */
	public static String getCurrentTaskActivity(Context aContext) {
		String className = "";
		try {
			// getRunningTasks(1) asks for the front task only; an empty list, a null service or a
			// null topActivity throws, and the empty name is returned.
			ActivityManager.RunningTaskInfo cinfo = ((ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
			ComponentName topViewCn = cinfo.topActivity;
			className = topViewCn.getClassName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return className;
	}

	/**
	 * 判断本应用是否在前台，运行
	 */
	public static boolean appIsInTop(Context aContext) {
		boolean isInTop = false;
		try {
			ActivityManager.RunningTaskInfo cinfo = ((ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
			ComponentName topViewCn = cinfo.topActivity;
			String packageName = topViewCn.getPackageName();
			// Compares package names only, so any activity of this app on top counts as true; any
			// exception leaves false.
			isInTop = packageName.equals(aContext.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInTop;
	}

	// broadcast action util
	public static class ActionUtils {
		// 消息到达
		public static final String ACTION_RECEIVE = "com.hpns.android.intent.RECEIVE";
		// 注册消息返回
		public static final String ACTION_REGISTRATION = "com.hpns.android.intent.REGISTRATION";
		// 服务器重新注册
		public static final String ACTION_RECONNECT = "com.hpns.android.intent.RECONNECT";
		// 主动注册服务
		public static final String ACTION_REGISTER = "com.hpns.android.intent.REGISTER";
		// 主动解注册服务
		public static final String ACTION_UNREGISTER = "com.hpns.android.intent.UNREGISTER";
	}

}

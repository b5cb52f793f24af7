package com.rallara.modle;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.cymevel.kit.file.FileUtil;

/**
 * Settings of the forum's user center and the mini-game hall.
 */
public class Config {
	/** Where the mini-game hall keeps its games. */
	public static final String COCOS_CATCHE_PATH = FileUtil.getSavePath() + "cocos/";

	/** The device's push registration id; "null" when it has none. */
	public static String getPushToken(Context context) {
		return String.valueOf(JPushInterface.getRegistrationID(context));
	}
}

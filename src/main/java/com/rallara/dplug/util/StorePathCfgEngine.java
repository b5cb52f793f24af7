/*
 * Stores a storage path string under the key storePath in a preferences store named serviceInfo,
 * and reads it back. On a read, if the stored value counts as empty to TextUtil.isEmpty,
 * StorePathUtils.DEFAULT_DL_SUBDIR is returned instead.
 */
package com.rallara.dplug.util;

import android.content.Context;

import com.cymevel.kit.preferences.PreferencesUtil;
import com.cymevel.kit.text.TextUtil;

/**
 * 存储路径参数处理工具类
 *
 */

public class StorePathCfgEngine {

	// 服务信息参数保存名
	public static final String SERVICE_INFO_PREFERENCES_KEY = "serviceInfo";
	public static final String SERVICE_INFO_PREFERENCES_PATH_KEY = "storePath";
	

	 /**
	  * Built on the first call to any method and then shared by every later call, so the Context
	  * passed first is the one the store keeps.
	  */
	 private static PreferencesUtil mPreferencesUtil = null;

	/**
	 * 保存游戏包路径,每个流的子目录名
	 * 
	 */
	public static void putStorePath(Context context, String path) {
		mPreferencesUtil = getShareUserPreferences(context);
		mPreferencesUtil.putString(SERVICE_INFO_PREFERENCES_PATH_KEY, path);
	}

	public static String getStorePath(Context context) {
		mPreferencesUtil = getShareUserPreferences(context);
		String filePath = mPreferencesUtil.getString(SERVICE_INFO_PREFERENCES_PATH_KEY);
		if(TextUtil.isEmpty(filePath)){
			filePath = StorePathUtils.DEFAULT_DL_SUBDIR;
		}
		return filePath;
	}

	/**
	 * Both putStorePath and getStorePath go through this method, so they always read and write the
	 * same instance.
	 */
	public static PreferencesUtil getShareUserPreferences(Context context) {
		if (mPreferencesUtil == null) {
			mPreferencesUtil = new PreferencesUtil(context,
					SERVICE_INFO_PREFERENCES_KEY);
		}
		return mPreferencesUtil;
	}


}

/*
 * Keeps the user's nickname and face value as strings in one PreferencesUtil that App supplies for
 * FILE_NAME; each put writes under a fixed key that its matching get reads back.
 */
package com.rallara.preferences;

import com.library.app.App;
import com.cymevel.kit.preferences.PreferencesUtil;

public final class UserInfoPreferences {
	/**
	 * 用户信息文件名
	 */
	private static final String FILE_NAME = "key_user_info_name";
	
	private static final String KEY_USER_INFO_NICKNAME = "key_user_info_nickname";
	private static final String KEY_USER_INFO_USERFACE = "key_user_info_userface";
	
	
	private static UserInfoPreferences instance = null;
	private PreferencesUtil mPreferencesUtil = null;
	
	private UserInfoPreferences(){
		mPreferencesUtil =  App.getPreUtil(FILE_NAME);
	}
	
	public static UserInfoPreferences getInstance(){
		// The instance, and with it the PreferencesUtil, is built on the first call only; later
		// calls return that same object.
		if (instance == null ){
			instance = new UserInfoPreferences();
		}
		return instance;
	}
	
	
	public void putNickName(String key ){
		mPreferencesUtil.putString(KEY_USER_INFO_NICKNAME, key);
	}
	
	public String getNickName(){
		return mPreferencesUtil.getString(KEY_USER_INFO_NICKNAME);
	}
	public void putUserface(String key ){
		mPreferencesUtil.putString(KEY_USER_INFO_USERFACE, key);
	}
	
	public String getUserface(){
		return mPreferencesUtil.getString(KEY_USER_INFO_USERFACE);
	}
	
	
	
}

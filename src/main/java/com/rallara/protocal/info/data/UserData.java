/*
 * Reads and writes the user's account fields as strings in a single preferences store named
 * "propertiesInfo". Every method goes through getPreferencesUtil, which creates the
 * PreferencesUtil once with the first Context it receives and then reuses it. Login and checked
 * flags are stored as "1" or "0" strings. putPropertiesInfo and getPropertiesInfo round-trip the
 * same seven keys, while saveUserInfo, saveLevelCnt and saveIntegralCnt write the keys that
 * getUserInfo reads back.
 */
package com.rallara.protocal.info.data;

import android.content.Context;
import android.text.TextUtils;

import com.rallara.protocal.info.base.PropertiesInfo;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.cymevel.kit.preferences.PreferencesUtil;

public class UserData {

	public static final String USER_INFO = "propertiesInfo";
	
	/**
	 * Shared by every method; it stays bound to the Context passed on the first call.
	 */
	public static PreferencesUtil mInfoUtil = null;

	public static String getUuid(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("uuid");
	}

	public static String getAccountBound(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("accountBound");
	}

	public static boolean isChecked(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		String aType = mInfoUtil.getString("isChecked");
		// The result is true only when the stored value is exactly "1"; null, "0" or any other
		// value gives false.
		return aType != null && !"0".equals(aType) && ("1".equals(aType));
	}

	public static String getSourceId(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("sourceid");
	}

	public static String getAccountType(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("accountType");
	}
	
	
	public static void setFLNickname(Context context,String flnickname) {
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("flnickname", flnickname);
	}
	
	public static String getFLNickname(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("flnickname");
	}
	
	public static String getForumUuid(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("forumUuid");
	}
	
	/**
	 * 是否是自己的UUID
	 *
	 * @param context
	 * @param uuid
	 * @return
	 */
	public static boolean isSelfByUuid(Context context, String uuid) {
		String mUuid = getUuid(context);
		// A missing stored uuid always gives false, even when the argument is also null.
		return (mUuid != null && mUuid.equals(uuid));
	}

	/**
	 * 是否登录
	 *
	 * @param context
	 * @return
	 */
	public static boolean isLogged(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		String Stauts = mInfoUtil.getString("stauts");
		// The "stauts" key must match the spelling used in putPropertiesInfo; only "1" counts as
		// logged in.
		return !"0".equals(Stauts) && ("1".equals(Stauts));
	}

	/**
	 * 判断是否设置用户名和UUID
	 *
	 * @param context
	 * @return
	 */
	public static boolean hasUserNameAndUuid(Context context) {
		// Same lazy creation that getPreferencesUtil performs.
		if (mInfoUtil==null) {
			mInfoUtil =getPreferencesUtil(context);
		}
		String mUserName = mInfoUtil.getString("username");
		String mUuid = mInfoUtil.getString("uuid");
		// The literal text "null" counts as absent, so a username of "null" makes this false.
		return !TextUtils.isEmpty(mUserName) && !mUserName.equals("null")
				&& !TextUtils.isEmpty(mUuid) && !mUuid.equals("null");
	}

	/**
	 * 是否需要重新加载数据
	 * @param context
	 * @param uuid
	 * @return
	 */
	public static boolean isReload(Context context,String uuid) {
		// A null argument always means reload; otherwise a reload is needed when the argument
		// differs from the stored uuid.
		return (uuid==null || !uuid.equals(getUuid(context)));
	}

	public static void putPropertiesInfo(Context context,
			PropertiesInfo propertiesInfo) {
		mInfoUtil = getPreferencesUtil(context);
		// These seven keys are the ones getPropertiesInfo reads back.
		mInfoUtil.putString("accountType", propertiesInfo.accountType);
		mInfoUtil.putString("accountBound", propertiesInfo.accountBound);
		mInfoUtil.putString("isChecked", propertiesInfo.isChecked);
		mInfoUtil.putString("sourceid", propertiesInfo.sourceid);
		mInfoUtil.putString("stauts", propertiesInfo.stauts);
		mInfoUtil.putString("username", propertiesInfo.username);
		mInfoUtil.putString("uuid", propertiesInfo.uuid);
	}

	public static PropertiesInfo getPropertiesInfo(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		PropertiesInfo propertiesInfo = new PropertiesInfo();
		propertiesInfo.accountType = mInfoUtil.getString("accountType");
		propertiesInfo.accountBound = mInfoUtil.getString("accountBound");
		propertiesInfo.isChecked = mInfoUtil.getString("isChecked");
		propertiesInfo.sourceid = mInfoUtil.getString("sourceid");
		propertiesInfo.stauts = mInfoUtil.getString("stauts");
		propertiesInfo.username = mInfoUtil.getString("username");
		propertiesInfo.uuid = mInfoUtil.getString("uuid");
		return propertiesInfo;
	}

	/**
	 * 获取用户登陆信息
	 *
	 * @param aContext
	 * @return
	 */
	public static UserInfo getUserInfo(Context aContext) {
		mInfoUtil = getPreferencesUtil(aContext);
		UserInfo _userInfo = new UserInfo();
		_userInfo.setmUserName(mInfoUtil.getString("username"));
		// Defaults are "0" for uuid, sourceid and sign. A stored sourceid that is not an integer
		// makes parseInt throw NumberFormatException.
		_userInfo.setmUUid(mInfoUtil.getString("uuid", "0"));
		_userInfo.setmSourceType(Integer.parseInt(mInfoUtil.getString("sourceid", "0")));
		_userInfo.setmToken(mInfoUtil.getString("thirdtoken"));
		_userInfo.setmSign(mInfoUtil.getString("sign", "0"));
		_userInfo.setmTimeStamp(mInfoUtil.getString("timestamp"));
		_userInfo.setFlnickname(mInfoUtil.getString("flnickname"));
		_userInfo.setLevle(mInfoUtil.getString("level"));
		_userInfo.setGender(mInfoUtil.getString("gender"));
		_userInfo.setUserFace(mInfoUtil.getString("userFace"));
		_userInfo.setMaxCount(mInfoUtil.getString("maxCount"));
		_userInfo.setNowCount(mInfoUtil.getString("nowCount"));
		_userInfo.setIntegral(mInfoUtil.getString("integralCnt"));
		return _userInfo;
	}

	/**
	 * 保存用户要登陆的信息
	 *
	 * @param aUserInfo
	 */
	public static void saveUserInfo(Context aContext, UserInfo aUserInfo) {
		mInfoUtil = getPreferencesUtil(aContext);
		// Writes six of the fields getUserInfo reads; the level counts and the integral are stored
		// by saveLevelCnt and saveIntegralCnt.
		mInfoUtil.putString("username", aUserInfo.getmUserName());
		mInfoUtil.putString("uuid", aUserInfo.getmUUid());
		mInfoUtil.putString("flnickname", aUserInfo.getFlnickname());
		mInfoUtil.putString("gender", aUserInfo.getGender());
		mInfoUtil.putString("level", aUserInfo.getLevle());
		mInfoUtil.putString("userFace", aUserInfo.getUserFace());
	}


	private static PreferencesUtil getPreferencesUtil(Context context) {
		if (mInfoUtil == null) {
			// The first caller's Context is the one used for every later read and write.
			mInfoUtil = new PreferencesUtil(context, USER_INFO);
		}
		return mInfoUtil;
	}

	public static String getAid(Context context) {
		mInfoUtil = getPreferencesUtil(context);
		return mInfoUtil.getString("aid");
	}

	public static void saveAid(Context context, String aid) {
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("aid", aid);
	}

	public static void saveForumUuid(Context context,String forumUuid) {
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("forumUuid", forumUuid);
	}
	public static void saveUuid(Context context,String uuid) {
		mInfoUtil = getPreferencesUtil(context);
		mInfoUtil.putString("uuid", uuid);
	}
	//等级数值
	public static void saveLevelCnt(Context aContext, UserInfo aUserInfo) {
		mInfoUtil = getPreferencesUtil(aContext);
		// getUserInfo reads these two keys back as the max and current counts.
		mInfoUtil.putString("maxCount", aUserInfo.maxCount);
		mInfoUtil.putString("nowCount", aUserInfo.nowCount);
	}
	//积分
	public static void saveIntegralCnt(Context aContext,String integralCnt) {
		mInfoUtil = getPreferencesUtil(aContext);
		// Stored under "integralCnt", the key getUserInfo reads back for the integral value.
		mInfoUtil.putString("integralCnt", integralCnt);
	}
}

/*
 * Persists app activation and UI flags as key/value pairs in one preference store named "active",
 * through static getter/putter pairs that each read or write one fixed key. Every accessor goes
 * through the shared mPreferencesUtil, so a getter returns whatever its matching putter last wrote
 * under the same key. A few keys have the client's edition ID appended, which keeps a separate
 * value per edition.
 */
package com.rallara.util.pref;

import android.content.Context;

import com.rallara.protocal.info.base.ClientInfo;
import com.library.app.App;
import com.cymevel.kit.preferences.PreferencesUtil;

/**
 * 激活信息
 * 
 */
public class ActivationUtils {

	/**
	 * Obtained once, when the class is first loaded, from App.getPreUtil; every method below
	 * shares this single instance.
	 */
	private static PreferencesUtil mPreferencesUtil = App.getPreUtil("active");
	public static String getUid() {
		return mPreferencesUtil.getString("uid");
	}

	public static void putUid(String uid) {
		mPreferencesUtil.putString("uid", uid);
	}

	public static String getVersion() {
		return mPreferencesUtil.getString( "version");
	}

	public static void putVersion(String version) {
		mPreferencesUtil.putString("version", version);
	}

	public static boolean getShortcut( ) {
		// Reads through getBooleanDefaultFalse rather than the plain getBoolean used by
		// getDownPath, getPushRegister and the help flags; keep the matching reader when adding a
		// flag of either kind.
		return mPreferencesUtil.getBooleanDefaultFalse("shortcut");
	}

	public static void putShortcut(boolean shortcut) {
		mPreferencesUtil.putBoolean("shortcut", shortcut);
	}

	public static boolean getFeedbackBool( ) {
		return mPreferencesUtil.getBooleanDefaultFalse( "feedback");
	}

	public static void putFeedbackBool( boolean feedback) {
		mPreferencesUtil.putBoolean("feedback", feedback);
	}

	public static boolean getDownPath() {
		return mPreferencesUtil.getBoolean( "down_path");
	}

	public static void putDownPath( boolean downPath) {
		mPreferencesUtil.putBoolean( "down_path",
				downPath);
	}

	public static boolean getPushRegister() {
		return mPreferencesUtil.getBoolean(
				"push_register");
	}

	public static void putPushRegister(boolean isNeedRegister) {
		mPreferencesUtil.putBoolean( "push_register",
				isNeedRegister);
	}
	
	public static boolean getMsgBool( ) {
		return mPreferencesUtil.getBooleanDefaultFalse( "msg");
	}

	public static void putMsgBool(boolean msg) {
		mPreferencesUtil.putBoolean( "msg", msg);
	}

	public static boolean getGuideHelp( ) {
		return mPreferencesUtil.getBoolean("key_guide_help");
	}

	/**
	 * Reads the bare "key_first_help" key, whereas getFirstHelp and putFirstHelp append the
	 * edition ID, so this addresses a different entry from those two.
	 */
	public static boolean getShortHelp() {
		return mPreferencesUtil.getBoolean( "key_first_help");
	}

	public static boolean getFirstHelp(Context context) {
		// The key is "key_first_help" followed by whatever getEditionID returns, e.g. edition "5"
		// gives "key_first_help5"; a new ClientInfo is built on each call.
		return mPreferencesUtil.getBoolean( "key_first_help"
				+ new ClientInfo(context).getEditionID());
	}

	public static void putFirstHelp( Context context, boolean isNeedGuideHelp) {
		mPreferencesUtil.putBoolean( "key_first_help"
				+ new ClientInfo(context).getEditionID(),
				isNeedGuideHelp);
	}
	
	public static boolean getIsFirst(Context context) {
		return mPreferencesUtil.getBoolean( "key_first_install"
				+ new ClientInfo(context).getEditionID());
	}

	/**
	 * Takes the flag before the Context, the reverse of putFirstHelp; writes "key_first_install"
	 * plus the edition ID, the same key getIsFirst reads.
	 */
	public static void putIsFirst( boolean isFirst,
			Context context) {
		mPreferencesUtil.putBoolean( "key_first_install"
				+ new ClientInfo(context).getEditionID(), isFirst);
	}

	public static void putGamePackageCnt(int cnt) {
		mPreferencesUtil.putInt("key_gamepkg_cnt", cnt);
	}

	public static int getGamePackageCnt() {
		// Passes 0 as a second argument, unlike getCutPosition, which calls the one-argument
		// getInt.
		return mPreferencesUtil.getInt("key_gamepkg_cnt", 0);
	}

	public static void putGuideHelp(boolean isNeedGuideHelp) {
		mPreferencesUtil.putBoolean( "key_guide_help",
				isNeedGuideHelp);
	}
	/**
	 * 保存mainactivity当前的状态
	 * @param isMainActivityAlive : 表示是否存活
	 */
	public static void putIsMainActivityAlive(boolean isMainActivityAlive) {
		mPreferencesUtil.putBoolean( "key_is_main_alive", isMainActivityAlive);
	}
	/**
	 * mainactivity当前的状态
	 * @return : true:表示mainactivity没有被杀死，false:杀死了
	 */
	public static boolean getIsMainActivityAlive() {
		return mPreferencesUtil.getBoolean( "key_is_main_alive");
	}
	
	public static boolean getDowningTips() {
		return mPreferencesUtil.getBoolean( "key_down_tips");
	}

	public static void putDowningTips(boolean showDownTips) {
		mPreferencesUtil.putBoolean( "key_down_tips",
				showDownTips);
	}

	public static int  getCutPosition() {
		return mPreferencesUtil.getInt("key_current_position");
	}

	public static void putCutPosition(int position) {
		mPreferencesUtil.putInt("key_current_position", position);
	}

	
	public static void setRecordGXId(boolean hasRecord) { 
		// Pairs with hasRecordGXId, which reads the same "key_record_gxid" key.
		mPreferencesUtil.putBoolean("key_record_gxid", hasRecord);
	}

	public static boolean hasRecordGXId() {
		return mPreferencesUtil.getBoolean("key_record_gxid");
	}
	
	public static int getUpdateCnt() {
		return mPreferencesUtil.getInt("key_update_cnt", 0);
	}

	public static void putUpdateCnt(int cnt) {
		mPreferencesUtil.putInt("key_update_cnt", cnt);
	}
	
	public static String getSearchKeyWord() {
		return mPreferencesUtil.getString("key_search_keyword");
	}

	public static void putSearchKeyWord(String keyword) {
		mPreferencesUtil.putString("key_search_keyword", keyword);
	}
	
	public static String getSearchKeyWordString() {
		// "key_search_keyword" and "key_search_keywordstring" are distinct keys: a value put
		// through one pair is not visible through the other.
		return mPreferencesUtil.getString("key_search_keywordstring");
	}

	public static void putSearchKeyWordString(String keywords) {
		mPreferencesUtil.putString("key_search_keywordstring", keywords);
	}

 
}

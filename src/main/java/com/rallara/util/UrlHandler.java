/*
 * Builds request URLs for the forum, gift and app services from string templates. Templates that
 * already carry a query are filled with String.format, then passed through getBaseInfoTwo, which
 * joins with "&". Bare endpoints go through getBaseInfoOne, which joins with "?". Both helpers
 * return a format string whose leading %s receives the endpoint, followed by device and user
 * parameters read at call time from App.getContext(). So each URL reflects the login state at the
 * moment its getter runs, except getSignInUrl and getShareUrl, which add no such parameters.
 */
package com.rallara.util;

import android.content.Context;
import android.os.Build;

import com.rallara.gamecenter.R;
import com.rallara.protocal.info.base.PhoneInfo;
import com.rallara.protocal.info.data.UserData;
import com.library.app.App;

/**
 * Holds only static templates and builders. The count and order of %s placeholders in each
 * template must match the arguments its getter passes, or String.format leaves gaps or throws.
 */
public class UrlHandler {
	public static final String GET_GIFT_URL = "http://giftapi.gameforum.example/interface.php";
	
	/**
	 * Placeholders take pid, then contentid, and are filled by getCommentDetailUrl.
	 */
	public static final String COMMENT_DETAIL_URL = "http://api.gameforum.example/forum/comment/getcomment.json?pid=%s&contentid=%s";
	
	public static final String RALLARA_APP_URL = "http://app.gamecenter.example/app4/service/android";
	
	/**
	 * Placeholders take fid, tid, subCoopId and shareId in that order; getShareUrl returns the
	 * filled template with no common parameters.
	 */
	public static final String SHARE_URL = "http://m.gameforum.example/gl/mbbs/wxdisplay.php?fid=%s&tid=%s&subCoopId=%s&shareId=%s";
	
	/**
	 * Unlike the final constants above, this field and the templates below are not final, so a
	 * reassignment changes every URL built from them afterwards.
	 */
	public static String TEST_URL="http://172.16.11.15:8080/uc/portal01";
	
	/**
	 * The single placeholder receives the value passed to getForumUUID.
	 */
	public static String URL_GET_FORUM_UUID = "http://api.gameforum.example/flsq/user/getfid.json?uuid=%s";
	
	public static final String GAMEFORUM_FORUMLIST = "http://api.gameforum.example/forum/v1/forumdisplay/lists.json";
	
	public static final String GAMEFORUM_GIFTLIST = "http://giftapi.gameforum.example/interface.php";

	//游戏论坛更多贴子列表分頁
	public static String URL_THREADLIST = "http://api.gameforum.example/forum/forumdisplay/hots.json";

	//帖子详情
	public static String URL_THREAD_DETAIL = "http://api.gameforum.example/forum/v1/viewthread/thread.json?offset=%s&fid=%s&tid=%s&uid=%s";
	
	//楼主贴子详情
	public static String URL_THREAD_DETAIL_LZ = "http://api.gameforum.example/forum/v1/viewthread/threadlz.json?offset=%s&fid=%s&tid=%s&uid=%s";
	
	//图片上传
	public static String URL_UPLOAD = "http://api.gameforum.example/forum/v1/forumpost/uploadimage.json";
	
	//发帖
	public static String URL_NEW_THREAD = "http://api.gameforum.example/forum/v1/forumpost/postthread.json";
	
	//回帖
	public static String URL_REPLY_THREAD = "http://api.gameforum.example/forum/v1/forumpost/replaythread.json";
	
	//顶贴
	public static String URL_RECOMMEND = "http://api.gameforum.example/forum/v1/forumpost/recommend.json?uid=%s&tid=%s";
	
	//签到
	public static String URL_SIGN_IN = "http://api.gameforum.example/forum/v1/forumindex/checkIn.json?uuid=%s&uid=%s&fid=%s";
	
	//文章评论
	public static String URL_Review = "http://api.gameforum.example/forum/comment/sendcomment.json";

	//游戏论坛首页
	public static String URL_HOME_GAMEFORUM = "http://api.gameforum.example/forum/v1/forumindex/index.json?uuid=%s";

	//游戏中心论坛首页
	public static String URL_HOME_GAMEFORUM_GAMECENTER = "http://api.gameforum.example/forum/v1/flforumindex/index.json";
	
	//游戏论坛更多贴子列表分頁
	public static String URL_GAMEFORUM_FORUMLIST = "http://api.gameforum.example/forum/v1/forumdisplay/lists.json?fid=%s&offset=%s&uid=%s";
	
	//消息列表
	public static String URL_USERMESSAGE_LIST = "http://api.gameforum.example/forum/message/msglists.json?uid=%s&page=%s";
	
	//用户游戏信息
	public static String USER_GAME_INFO="http://api.gameforum.example/forum/recommendgame/getgame.json?uuid=%s&otherid=%s";
	
	//文章类型列表
	public static String THREAD_TYPE_LIST="http://api.gameforum.example/forum/v1/forumpost/threadclass?fid=%s";
	
	//积分
	public static String USER_INTEGRAL_URL="http://integral.gamecenter.example/integral/integral";
	
	//baseinfo
	private static String getBaseInfoOne(){
		// The application context serves both the login check and the raw resource reads below.
		Context aContext = App.getContext();
		// The uuid stays empty when no user is logged in, so both mobileid and fluuid go out
		// blank.
		String uuid="";
		if(UserData.isLogged(aContext)){
			uuid=UserData.getUuid(aContext);
		}
		// The six values fill mobileid, version, parent, plat, product and fluuid in order.
		// Version, parent and product are read through ReadRawUtil from raw resources on every
		// call, and plat is "1000" followed by PhoneInfo.getSdkStr of the SDK string.
		String baseinfoString = String.format(
				"mobileid=%s&version=%s&parent=%s&plat=%s&product=%s&fluuid=%s",
				uuid, ReadRawUtil.readRawResource(aContext, R.raw.edition),
				ReadRawUtil.readRawResource(aContext, com.rallara.parser.R.raw.parent),"1000"+PhoneInfo.getSdkStr(Build.VERSION.SDK),ReadRawUtil.readRawResource(aContext, R.raw.product),uuid);
			// The leading %s is left unfilled so callers can use the result as a format string.
			// For example, getUrlUpload yields the upload endpoint, then "?", then
			// mobileid=…&fluuid=….
			return "%s?"+baseinfoString;
	}
	
	/**
	 * Same parameters as getBaseInfoOne, but joined with "&" for endpoints whose filled template
	 * already ends in a query string.
	 */
	private static String getBaseInfoTwo(){
		Context aContext = App.getContext();
		String uuid="";
		if(UserData.isLogged(aContext)){
			uuid=UserData.getUuid(aContext);
		}
		String baseinfoString = String.format(
				"mobileid=%s&version=%s&parent=%s&plat=%s&product=%s&fluuid=%s",
				uuid, ReadRawUtil.readRawResource(aContext, R.raw.edition),
				ReadRawUtil.readRawResource(aContext, com.rallara.parser.R.raw.parent),"1000"+PhoneInfo.getSdkStr(Build.VERSION.SDK),ReadRawUtil.readRawResource(aContext, R.raw.product),uuid);
			// For example, getRecommendUrl("7","42") yields the recommend endpoint with
			// ?uid=7&tid=42&mobileid=…, because the template's own "?" already opened the query.
			return "%s&"+baseinfoString;
	}
	
	public static String getForumUUID(String aFLUID){
		String url = String.format(URL_GET_FORUM_UUID, aFLUID);
		// The filled template becomes the %s of the "&" form, so its uuid parameter comes before
		// the common ones.
		return String.format(getBaseInfoTwo(), url);
	}
	
	/*浏览更多帖子列表*/
	public static String getThreadListUrl() {
		return String.format(getBaseInfoOne(), URL_THREADLIST);
	}
	
	// 访问主题帖子列表信息
	/**
	 * @param offset
	 *            每次需要拉的帖子个数
	 * @param fid
	 *            分类Id
	 * @param tid
	 *            帖子Id
	 * @param isLZOnly
	 * @param uid
	 *            用户Id
	 * @return URL
	 */
	public static String getThreadDetailUrl(String offset, String fid, String tid, boolean isLZOnly, String uid) {
		// isLZOnly selects the thread-owner-only template. Both templates take offset, fid, tid
		// and uid in that order, and both get the "&" parameters.
		if(isLZOnly){
			String url = String.format(URL_THREAD_DETAIL_LZ, offset, fid, tid, uid);
			return String.format(getBaseInfoTwo(), url);
		}else{
			String url= String.format(URL_THREAD_DETAIL, offset, fid, tid, uid);
			return String.format(getBaseInfoTwo(), url);
		}	

	}
	
	/*upload*/
	public static String getUrlUpload(){
		// The upload endpoint has no query of its own, hence the "?" form.
		return String.format(getBaseInfoOne(), URL_UPLOAD);
	}
	
	/*newThread*/
	public static String getUrlNewThread(){
		return String.format(getBaseInfoOne(), URL_NEW_THREAD);
	}
	
	/*replayThread*/
	public static String getUrlReplyThread(){
		return String.format(getBaseInfoOne(), URL_REPLY_THREAD);
	}
	
	/*recommend*/
	public static String getRecommendUrl(String uid,String tid){
		// Arguments fill uid, then tid, matching the template order.
		String url =  String.format(URL_RECOMMEND, uid,tid);
		return  String.format(getBaseInfoTwo(),url);
		
	}
	
	/*signIn*/
	public static String getSignInUrl(String uuid,String uid,String fid){
		// Only the three given values are in the query; no version, product or device parameters
		// are appended here.
		return String.format(URL_SIGN_IN, uuid,uid,fid);
	
	}
	
	/*Review*/
	public static String getUrlReview(){
		return String.format(getBaseInfoOne(), URL_Review);
	
	}
	
	/* 游戏论坛首页 */
	public static String getGameForumURL(String uuid) {
		// The caller's uuid fills the template, which is separate from the logged-in uuid that
		// getBaseInfoTwo adds as mobileid and fluuid.
		String url = String.format(URL_HOME_GAMEFORUM,uuid);
		return String.format(getBaseInfoTwo(), url);
	}
	
	/* 游戏中心论坛首页 */
	public static String getGameCenterForumURL() {
		// No per-call arguments, so only the common parameters follow the "?".
		return String.format(getBaseInfoOne(), URL_HOME_GAMEFORUM_GAMECENTER);
	}
	
	/*更多游戏论坛版块列表*/
	public static String getGameForumForumList() {
		return String.format(getBaseInfoOne(), GAMEFORUM_FORUMLIST);
	}

	/*浏览更多帖子列表*/
	public static String getForumListUrl(String fid, String offset,
			String uid) {
		// Argument order is fid, offset, uid, matching this template, whereas getThreadDetailUrl
		// takes offset first.
		String url = String.format(URL_GAMEFORUM_FORUMLIST,fid,offset,uid);
		return String.format(getBaseInfoTwo(), url);
	}
	
	/*消息列表*/
	public static String getUserMessageListUrl(String uid,String page){
		// page is inserted as given, so paging starts wherever the caller counts from.
		String url = String.format(URL_USERMESSAGE_LIST,uid,page);
		return String.format(getBaseInfoTwo(), url);
	}
	
	/*评论详情*/
	public static String getCommentDetailUrl(String pid,String contentId){
		String url = String.format(COMMENT_DETAIL_URL,pid,contentId);
		return String.format(getBaseInfoTwo(), url);
	}
	
	/*分享*/
	public static String getShareUrl(String fid,String tid,String subCoopId,String shareId){
		// Returned without common parameters.
		String url =String.format(SHARE_URL,fid,tid,subCoopId,shareId);
		return url;
	}
	
	/*用户游戏列表*/
	public static String getUserGameInfoURL(String uuid, String otherUuid){
		String url =String.format(USER_GAME_INFO,uuid,otherUuid);
		// Both uuid and otherUuid sit in the template query, ahead of the "&" parameters.
		return String.format(getBaseInfoTwo(), url);
	}
	
	/*文章类型列表*/
	public static String getThreadTypeListURL(String fid){
		// fid is the only template value; the common parameters follow via "&".
		String url =String.format(THREAD_TYPE_LIST, fid);
		return String.format(getBaseInfoTwo(), url);
	}
}

/*
 * Game account record for the analytics calls: setters mark it dirty and getAccountInfo rebuilds a
 * JSON object keyed by numeric strings only when dirty. accountLogin passes a non-null account to
 * q.a and then calls q.c().a with "login". accountLogout calls q.c().a with "logout" and then q.a
 * with null, skipping both when q.e() returns null. Setters and getAccountInfo synchronize on the
 * instance, so a rebuild never reads a half-applied change.
 */
package com.valnetec.analyse.game;

import com.valnetec.analyse.m;
import com.valnetec.analyse.q;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**********
 * 关于"game"子包:
 * 
 * 	"game"子包主要用于手游的数据统计分析，游戏开发者按照自己的需要
 * 	调用相应的API函数，可以统计游戏账号信息、充值相关信息、任务相关
 * 	信息和虚拟货币奖励等信息。
 * 
 * CCAccount:
 * 
 * 	游戏账号类。首先需要调用CCAccount类的静态函数createAccount来创
 * 	建一个账号，然后再设置账号的其它信息，如所属类型、游戏等级和设置
 * 	游戏账号的名字等等，	最后调用accountLogin函数传递一个实例化的
 * 	CCAccount账号到数据统计服务里头。在游戏账号登出的时候
 * 	可调用静态函数accountLogout来标志游戏账号已注销。
 **********/

public class CCAccount {
	public static final String ACCOUNT_TYPE_ANONYMOUS 		= "ANONYMOUS";		//匿名
	public static final String ACCOUNT_TYPE_REGISTED  		= "REGISTERED";		//注册账号
	public static final String ACCOUNT_TYPE_SINA_WEIBO		= "SINA_WEIBO";		//新浪微博
	public static final String ACCOUNT_TYPE_TENCENT_WEIBO 	= "TENCENT_WEIBO";	//腾讯微博
	public static final String ACCOUNT_TYPE_QQ 				= "TypeQQ";			//QQ登陆
	public static final String ACCOUNT_TYPE_TYPE1			= "TypeTYPE1";		//其他方式登陆 1
	public static final String ACCOUNT_TYPE_TYPE2			= "TypeTYPE2";		//其他方式登陆 2
	public static final String ACCOUNT_TYPE_TYPE3			= "TypeTYPE3";		//其他方式登陆 3
	public static final String ACCOUNT_TYPE_TYPE4			= "TypeTYPE4";		//其他方式登陆 4
	public static final String ACCOUNT_TYPE_TYPE5			= "TypeTYPE5";		//其他方式登陆 5
	
	/**
	 * The only way to build one outside the package and its subclasses, as the constructor is
	 * protected.
	 */
	public static CCAccount createAccount(String theAccount) {
		return new CCAccount(theAccount);
	}
	
	/**
	 * 记录当前账号并上报登录事件；账号为null时不做任何处理。
	 */
	public static void accountLogin(CCAccount _accountObj) {
		if(_accountObj == null) {
			return;
		}
		//记录当前账号
		q.a(_accountObj);
		q.c().a("login", true);
	}
	public static void accountLogout() {
		//没有已登录的账号时不上报注销
		if(q.e() == null) {
			return;
		}
		q.c().a("logout", true);
		q.a((CCAccount) null);
	}
	
	private String 	mAccount 		= "";	//用户账号（必须是唯一标志） Key: 28
	private String 	mName 			= ""; 	//用户名字 Key: 30
	private String 	mGameServer 	= ""; 	//游戏服务（游戏）  Key: 34
	private int 	mLevel 			= 0; 	//用户等级 Key: 31
	private String 	mType 			= ""; 	//用户账号登陆的方式 Key: 29
	
	/**
	 * Starts true so the first getAccountInfo call builds the object; every setter sets it again.
	 */
	private boolean 	mDirty 			= true;
	private JSONObject 	mAccountInfo 	= null;
	
	protected CCAccount(String theAccount) {
		mAccount = theAccount;
	}
	
	public synchronized void setName(String theName) {
		mName 	= theName;
		mDirty 	= true;
	}
	public synchronized void setGameServer(String theGameServer) {
		mGameServer = theGameServer;
		mDirty		= true;
	}
	public synchronized void setLevel(int theLevel) {
		mLevel 	= theLevel;
		mDirty	= true;
	}
	/**
	 * @param theType：用于标志账号登陆的方式，取值为ACCOUNT_TYPE_*常量。
	 */
	public synchronized void setAccountType(String theType) {
		mType 	= theType;
		mDirty	= true;
	}
	
	/**
	 * 获取账号信息，信息有改动时重新生成。
	 */
	public synchronized JSONObject getAccountInfo() {
		// mDirty is cleared before building, so if a put throws, the partly filled object is still
		// returned and kept until a setter runs.
		if(mDirty) {
			mDirty 			= false;
			mAccountInfo 	= new JSONObject();
			try {
				//文本字段按UTF-8进行URL编码
				mAccountInfo.put("28", URLEncoder.encode(mAccount, "UTF-8"));
				// The type is stored as given, not encoded; the level goes in as text, so level 5
				// becomes "5".
				mAccountInfo.put("29", mType);
				// URLEncoder turns spaces into plus signs, so a name "red fox" is stored as
				// "red+fox".
				mAccountInfo.put("30", URLEncoder.encode(mName, "UTF-8"));
				mAccountInfo.put("31", String.valueOf(mLevel));
				mAccountInfo.put("34", URLEncoder.encode(mGameServer, "UTF-8"));
			} catch(JSONException e) {
				m.b("failed to put account info " + e.getMessage());
			} catch (UnsupportedEncodingException e) {
				m.b("failed to put account info 2 " + e.getMessage());
			}
		}
		return mAccountInfo;
	}
}

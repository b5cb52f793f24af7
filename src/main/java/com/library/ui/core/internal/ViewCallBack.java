/*
 * Process-wide registry that lets screens hand callbacks to one another: a screen registers a
 * listener through a setter, and other code later triggers it through the matching do or dispatch
 * method. A single eager instance, instatnce, holds the listeners, and the private constructor
 * keeps other classes from creating another. Most slots hold one listener, and a later setter
 * replaces the earlier one. The two view-pager maps and the download-notify map are keyed by an
 * int, so each key keeps one listener, while the gift-clear list keeps every listener it is given.
 * Four static fields (title, main position, line count, main-alive flag) are shared state read and
 * written through instance methods.
 */
package com.library.ui.core.internal;

import android.annotation.SuppressLint;

import com.rallara.menu.menu.MenuAction;
import com.rallara.notice.NoticeCallback;
import com.library.third.weixin.ShareResourceInfo;
import com.cymevel.downplug.DownloadNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 更新view的回调接口
 */
@SuppressLint("UseSparseArrays")
public class ViewCallBack
{
	/**
	 * Static, so every ViewCallBack reference sees one shared value; the instance getters and
	 * setters below read and write these fields directly.
	 */
	public static String  titleNameString="推荐";
	public static int mainPostion=0;
	public static int lineCnt=1;
	public static boolean isMainAlive=false;
	/*** 在主界面中加个回调接口 */
	private HashMap<Integer, ViewPagerCallBack> callBacks = new HashMap<Integer, ViewCallBack.ViewPagerCallBack>();
	/**
	 * Both pager maps are keyed by the registering caller's int, so registering again under the
	 * same key replaces the old callback rather than adding a second.
	 */
	private HashMap<Integer, FirstViewPagerCallBack> firstCallBacks = new HashMap<Integer, ViewCallBack.FirstViewPagerCallBack>();
	private UserCenterCallback userCallback;
	private NoticeCallback noticeCallback;
	/**
	 * Null until setDownLoadEnd runs; doDownloadEndCallback does nothing while it is null.
	 */
	private DownLoadEnd mDownLoadEnd = null;
	/**
	 * Unlike most slots, these two are public fields, and their dispatch methods do not check for
	 * null.
	 */
	public FinishLoginCallBack mFinishLoginCallBack=null;
	public finishArticleCallBack mFinishArticleCallBack=null;
	/***获取游戏更新的分享信息*/
	private GameTitleUpdateInterface mGameTitleUpdateInterface=null;
	/***显示首页引导界面*/
	public ShowHomeGuideCallBack mShowHomeGuideCallBack=null;
	/***完成首页引导界面*/
	public FinishHomeGuideCallBack mHomeGuideCallBack=null;
	/***管理下载时的通知栏设计*/
	public HashMap<Integer, DownloadNotify> downNotifyCallBacks=new HashMap<Integer,DownloadNotify>();
	public mHomeMenuCallBack mHomeMenuCallBack=null;
	public RefreshTitleCallBack mRefreshTitleCallBack=null;
	/***左菜单点击接口*/
	public onMenuClickListener menuClickListener;
	/***左菜单项折条下拉刷新接口*/
	public onMenuRefreshListener menuRefreshListener;
	/***个人中心界面下载界面的回调*/
	public OnDownLoadingNoticeChanged onDownLoadingNoticeChanged;
	/***个人中心界面，领取礼包返回,刷新个人中心界面*/
	public OnGiftCountChanged onGiftCountChanged;
	/***个人中心界面点击退出登录，返回上一界面处理礼包的接口*/
	public ArrayList<OnClearGiftListener> onClearGiftListener = new ArrayList<ViewCallBack.OnClearGiftListener>();
	
	
	/**
	 * Built eagerly when the class loads, so all callers share these listener slots.
	 */
	public static ViewCallBack instatnce = new ViewCallBack();
	private ViewCallBack()
	{
	}

	public void setOnViewPagerCallBack(int mHashCode,
			ViewPagerCallBack aViewPagerCallBack)
	{
		callBacks.put(mHashCode, aViewPagerCallBack);
	}

	public void homeCallBack(int whichPosition)
	{
		// Calls every registered pager callback with the same position; HashMap order is
		// unspecified, so callbacks must not depend on running in a set order. A callback that
		// registers or clears pager callbacks during this loop makes the iterator throw
		// ConcurrentModificationException.
		Set<Map.Entry<Integer, ViewPagerCallBack>> Sets = callBacks.entrySet();
		Iterator<Map.Entry<Integer, ViewPagerCallBack>> iterator = Sets.iterator();
		while (iterator.hasNext())
		{
			Map.Entry<Integer, ViewCallBack.ViewPagerCallBack> entry = iterator
					.next();
			entry.getValue().callBack(whichPosition);
		}
	}

	public void removeViewPagerCallBack()
	{
		// Drops every pager callback at once, whoever registered it.
		this.callBacks.clear();
	}

	public interface ViewPagerCallBack
	{
		void callBack(int whichPosition);
	}

	public void setOnFirstViewPagerCallBack(int mHashCode,
			FirstViewPagerCallBack aViewPagerCallBack)
	{
		firstCallBacks.put(mHashCode, aViewPagerCallBack);
	}

	/**
	 * Same dispatch as homeCallBack, but over the separate firstCallBacks map, so the two groups
	 * are notified independently.
	 */
	public void firstHomeCallBack(int whichPosition)
	{
		Set<Map.Entry<Integer, FirstViewPagerCallBack>> Sets = firstCallBacks.entrySet();
		Iterator<Map.Entry<Integer, FirstViewPagerCallBack>> iterator = Sets.iterator();
		while (iterator.hasNext())
		{
			Map.Entry<Integer, ViewCallBack.FirstViewPagerCallBack> entry = iterator
					.next();
			entry.getValue().callBack(whichPosition);
		}
	}

	public void removeFirstViewPagerCallBack()
	{
		this.firstCallBacks.clear();
	}

	public interface FirstViewPagerCallBack
	{
		void callBack(int whichPosition);
	}

	/*** 下载完成时的刷新回调接口 */
	public void setDownLoadEnd(DownLoadEnd aDownLoadEnd)
	{
		this.mDownLoadEnd=aDownLoadEnd;
	}
	
	public void doDownloadEndCallback()
	{
		if (mDownLoadEnd!=null) {
			mDownLoadEnd.downLoadEnd();
		}
	}
	public interface DownLoadEnd
	{
		public void downLoadEnd();
	}
	
	/**
	 * 登陆完成回调接口
	 */

	public interface FinishLoginCallBack
	{
		public void loginFinish();
	}

	public void setLoginFinishCallBack(FinishLoginCallBack finishLoginCallBack)
	{
		this.mFinishLoginCallBack = finishLoginCallBack;
	}

	public FinishLoginCallBack getFinishLoginCallback()
	{
		return mFinishLoginCallBack;
	}

	public void loginFinish()
	{
		// Precondition: setLoginFinishCallBack must have run with a non-null listener, or this
		// throws NullPointerException.
		mFinishLoginCallBack.loginFinish();
	}
	
	public interface finishArticleCallBack
	{
		public void articleFinish();
	}
	public void setFinishArticleCallBack(finishArticleCallBack finishArticleCallBack)
	{
		this.mFinishArticleCallBack = finishArticleCallBack;
	}

	public finishArticleCallBack getFinishArticleCallBack()
	{
		return mFinishArticleCallBack;
	}

	public void articleFinish()
	{
		// As with loginFinish, a listener must be set first, since nothing here checks for null.
		mFinishArticleCallBack.articleFinish();
	}
	
	/**
	 * 个人中心的回调，刷新数字
	 */
	public interface UserCenterCallback
	{
		void gameCallback(String gamesTitles);
		void boxCallback(String boxTitle);
		void bookCallback(String booksCount);
	}

	public void setNoticeCallback(NoticeCallback noticeCallback)
	{
		this.noticeCallback = noticeCallback;
	}

	public void doNoticeCallback()
	{
		if (noticeCallback != null)
		{
			noticeCallback.onNoticeUpdate();
		}
	}

	public void setUserCenterCallback(UserCenterCallback userCallback)
	{
		this.userCallback = userCallback;
	}

	public UserCenterCallback getUserCenterCallback()
	{
		return userCallback;
	}

	/**
	 * doGameCallback and doBoxCallback are skipped silently while no user-center callback is set;
	 * bookCallback has no dispatcher here and is reached through getUserCenterCallback.
	 */
	public void doGameCallback(String gamesTitle)
	{
		if (userCallback!=null) {
			userCallback.gameCallback(gamesTitle);
		}
	}
	public void doBoxCallback(String boxsTitle)
	{
		if (userCallback!=null) {
			userCallback.boxCallback(boxsTitle);
		}
	}
	/***
	 * 获取游戏更新的分享信息
	 */
	public interface GameTitleUpdateInterface
	{
		void updateGameTitle(ShareResourceInfo info);
	}
	public void setGameTitleUpdateInterface(GameTitleUpdateInterface gameTitleInterface)
	{
		this.mGameTitleUpdateInterface = gameTitleInterface;
	}
	

	public void doUpdateTitleCallback(ShareResourceInfo aShareResourceInfo)
	{
		if (mGameTitleUpdateInterface!=null) {
			mGameTitleUpdateInterface.updateGameTitle(aShareResourceInfo);
		}
	}
	/***显示首页引导界面*/
	public interface ShowHomeGuideCallBack
	{
		public void showHomeGuide();
	}

	public void setShowHomeGuideCallBack(ShowHomeGuideCallBack ShowHomeGuideCallBack)
	{
		this.mShowHomeGuideCallBack = ShowHomeGuideCallBack;
	}

	public void doShowHomeGuideCallBack()
	{
		if (mShowHomeGuideCallBack!=null) {
			mShowHomeGuideCallBack.showHomeGuide();
		}
	}
	/***完成引导页面*/
	public interface FinishHomeGuideCallBack
	{
		public void guideFinish();
	}

	public void setFinishHomeGuideCallBack(FinishHomeGuideCallBack FinishHomeGuideCallBack)
	{
		this.mHomeGuideCallBack = FinishHomeGuideCallBack;
	}

	public void doFinishHomeGuideCallBack()
	{
		if (mHomeGuideCallBack!=null) {
			mHomeGuideCallBack.guideFinish();
		}
	}
	/***添加下载业的回调接口*/
	public void setDownNofifyListener(int mHashcode,DownloadNotify notifyCallback)
	{
		// Keyed by the caller's int, so a second registration under the same key replaces the
		// first; the map is public, so its entries are reachable without a getter.
		downNotifyCallBacks.put(mHashcode, notifyCallback);
	}
	
	public interface mHomeMenuCallBack
	{
		void doToggle();
	}
	public void setHomeMenuCallBack(mHomeMenuCallBack aHomeMenuCallBack)
	{
		this.mHomeMenuCallBack = aHomeMenuCallBack;
	}

	public void doHomeMenuCallBack()
	{
		if (mHomeMenuCallBack!=null) {
			mHomeMenuCallBack.doToggle();
		}
	}
	/***
	 * 主界面中管理菜单的刷新接口
	 */
	public interface RefreshTitleCallBack
	{
		void doRefresh();
	}
	public void setRefreshTitleCallBack(RefreshTitleCallBack refreshManagerCallBack)
	{
		this.mRefreshTitleCallBack = refreshManagerCallBack;
	}

	public void doRefreshTitleCallBack()
	{
		if (mRefreshTitleCallBack!=null) {
			mRefreshTitleCallBack.doRefresh();
		}
	}
	/***
	 * 管理item点击事件的回调接口
	 */
	public interface onMenuClickListener
	{
		public void onMenuClick(MenuAction action,boolean change);
	}
	
	public void setOnMenuClickListener(onMenuClickListener mOnMenuClickListener)
	{
		this.menuClickListener = mOnMenuClickListener;
	}
	public void settitleNameString(String path)
	{
		// Writes the static field, so the title is shared by every caller of the singleton.
		titleNameString=path;
	}
	public  String  getTitleNameString()
	{
		return titleNameString;
	}
	
	public void doOnMenuClickListener(MenuAction action,boolean change)
	{
		// No null check: a listener must be set through setOnMenuClickListener before any menu
		// click is dispatched.
		menuClickListener.onMenuClick(action,change);
	}
	
	/***
	 * 左菜单项下拉刷新回调
	 */
	public interface onMenuRefreshListener
	{
		public void onMenurefresh(int menuPosition);
	}
	
	public void setOnMenuRefreshListener(onMenuRefreshListener mOnMenuRefreshLister)
	{
		this.menuRefreshListener = mOnMenuRefreshLister;
	}
	public void doOnMenuRefreshListener(int menuPosition)
	{
		// Likewise requires setOnMenuRefreshListener to have been called, or a
		// NullPointerException follows.
		menuRefreshListener.onMenurefresh(menuPosition);
	}
	
	public void setMainPosition(int mainPositon)
	{
		mainPostion=mainPositon;
	}
	
	public int getMainPosition()
	{
		// A stored 0 is replaced by 2000 and written back, so after a read the field holds 2000;
		// calling setMainPosition(0) and then getMainPosition() also yields 2000.
		if (mainPostion==0) {
			mainPostion=2000;
		}
		return mainPostion;
	}
	/***
	 * 个人中心界面的，下载时的效果
	 */
	public  interface OnDownLoadingNoticeChanged
	{
		void doDownLoadingNoticeChaged();
	}
	public void setOnDownLoadingNoticeChanged(OnDownLoadingNoticeChanged onDownLoadingNoticeChanged)
	{
		this.onDownLoadingNoticeChanged=onDownLoadingNoticeChanged;
	}
	public void doOnDownLoadingNoticeChanged()
	{
		if (onDownLoadingNoticeChanged!=null) {
			onDownLoadingNoticeChanged.doDownLoadingNoticeChaged();
		}
	}
	/***
	 * 个人中心界面领取礼包成功之后返回数据
	 */
	public interface OnGiftCountChanged
	{
		void doOnGiftCountChanged();
	}
	public void setOnGiftCountChanged(OnGiftCountChanged onGiftCountChanged)
	{
		this.onGiftCountChanged = onGiftCountChanged;
	}
	public void doOnGiftCountChange()
	{
		if (onGiftCountChanged!=null) {
			onGiftCountChanged.doOnGiftCountChanged();
		}
	}
	/***
	 * 未登录状态退出登录，将带有礼包的个人的item进行清除
	 */
	public interface OnClearGiftListener
	{
		void doOnClearGiftListener();
	}
	/**
	 * Listeners are appended, so registering the same one twice makes it run twice. The shortcut
	 * folder removes its pages from onClearGiftListener when it is destroyed.
	 */
	public void seOnClearGiftListener(OnClearGiftListener onClearGiftListener)
	{
		this.onClearGiftListener.add(onClearGiftListener);
	}
	public void doClearGiftListene()
	{
		// Guards against the public list having been set to null.
		if (onClearGiftListener!=null) {
			// The size is re-read on each pass, so a listener added during the loop is also called
			// in the same dispatch, and one that throws stops the rest from running.
			for(int i=0;i<onClearGiftListener.size();i++)
			onClearGiftListener.get(i).doOnClearGiftListener();
		}
	}
	
	public void setLineCnt(int cnt)
	{
		// A static write, shared by every caller of the singleton.
		ViewCallBack.lineCnt=cnt;
	}
	public int getLineCnt()
	{
	     return	lineCnt;
	}
	public void  setIsMainAlive(boolean isAlive)
	{
		ViewCallBack.isMainAlive=isAlive;
	}
	
	public boolean getIsMainAlive()
	{
		return isMainAlive;
	}
}

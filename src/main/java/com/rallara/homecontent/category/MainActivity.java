/*
 * Home screen that hosts five tabs (recommended, rank, category, topics and forum), each an
 * embedded activity. During initData it sets the default download path once and then fires a
 * series of version, shortcut, resource, pre-install and poll prompts. Every tab switch logs a
 * from-to analytics pair and pushes the new title and position (tab + 2000) into the shared
 * ViewCallBack. It then refreshes the title there before the base class switches pages, and
 * onResume reports the same 2000-offset position.
 */
package com.rallara.homecontent.category;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.rallara.gamecenter.R;
import com.rallara.homecontent.rank.RankTabActivity;
import com.rallara.homecontent.recommend.NewRecommendedListActivity;
import com.rallara.homecontent.topic.NewTopicsListActivity;
import com.rallara.newforum.home.HomeForumListAct;
import com.rallara.prompt.ResourceUpdatePrompt;
import com.rallara.prompt.ShrotCutPPrompt;
import com.rallara.prompt.VersionUpdatePrompt;
import com.rallara.util.ConstUtil;
import com.rallara.util.pref.ActivationUtils;
import com.library.app.App;
import com.library.ui.activity.SecondBaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.melvirex.poll.PollPrompt;
import com.cymevel.downplug.DownloadService;
import com.tendcloud.tenddata.TCAgent;

/**
 * 主界面的Activity，用于各Tab之间的切换
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends SecondBaseTabActivity implements View.OnClickListener, ViewCallBack.FinishHomeGuideCallBack {

	/**
	 * Taken from the app-wide App context; setDefaultDownPath fetches it again itself, so it does
	 * not rely on the order of assignments in onCreate.
	 */
	private DownloadService mDownloadService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		mDownloadService = App.getContext().getDownloadService();
		// Lets the shared ViewCallBack call guideFinish once the home guide is done.
		ViewCallBack.instatnce.setFinishHomeGuideCallBack(this);
	}

	@Override
	protected void setupView() {
		initTitleView();
		
		String[] titles = getResources().getStringArray(R.array.game_main_tab_titles);
		mTextColors = new int[] { R.color.color_333333, R.color.color_007edf };
		// One background per tab: five entries for the five views added below.
		mResIds = new int[] { R.drawable.game_tab_title_left_bg, R.drawable.game_tab_title_left_bg, 
				R.drawable.game_tab_title_left_bg, R.drawable.game_tab_title_left_bg,R.drawable.game_tab_title_left_bg };
		setTab(titles);
		mTabCursor.setVisibility(View.GONE);
		mTabViews.add(activityToView("recommend", NewRecommendedListActivity.class));
		// new RankTabActivity().getClass() yields RankTabActivity.class, the same kind of argument
		// the other tab entries pass.
		mTabViews.add(activityToView("RankTab", new RankTabActivity().getClass()));
		mTabViews.add(activityToView("Category", CategoryColumnActivity.class));
		mTabViews.add(activityToView("Topics", NewTopicsListActivity.class));
		mTabViews.add(activityToView("Forum", HomeForumListAct.class));
		
	}

	@Override
	protected void initData() {
		super.initData();
		title_content.setText(R.string.game_home_tab_title);
		setTitleLeftImageGone();
		setDefaultDownPath();
		VersionUpdatePrompt.getInstance(this).autoCheck(mViewPager);
		VersionUpdatePrompt.getInstance(this).showStartUpDialog();
		ShrotCutPPrompt.getInstance(this).requestShrotCut();
		ResourceUpdatePrompt.getInstance(this).resourceUpdatePrompt();
		ShrotCutPPrompt.getInstance(this).requestPreInstallResource();
		PollPrompt.getInstance(this).requestPushNotice();
		ShrotCutPPrompt.getInstance(this).requestPreInstallGift();

	}

	@Override
	public void onTabClick(View view, int lastPosition, int currentCosition) {
		String position = "";
		// Maps the tab being left to its code; an index outside 0 to 4 leaves it empty, which
		// gives labels such as -2003.
		switch (lastPosition) {
		case 0:
			position = "2003";
			break;
		case 1:
			position = "2004";
			break;
		case 2:
			position = "2005";
			break;
		case 3:
			position = "2006";
			break;
		case 4:
			position = "2007";
			break;
		}
		
		String titleName = "" ;
		// For example, moving from tab 1 to tab 3 logs 2004-2006, uses the netgame title and sets
		// the main position to 2003.
		switch (currentCosition) {
		case 0:
			titleName =  getString(R.string.recommended);
			TCAgent.onEvent(this, "\u6d4f\u89c8", position + "-" + "2003");
			break;
		case 1:
			TCAgent.onEvent(this, "\u6d4f\u89c8", position + "-" + "2004");
			titleName = getString(R.string.rank);
			break;
		case 2:
			TCAgent.onEvent(this, "\u6d4f\u89c8", position + "-" + "2005");
			titleName = getString(R.string.category);
			break;
		case 3:
			TCAgent.onEvent(this, "\u6d4f\u89c8", position + "-" + "2006");
			titleName = getString(R.string.netgame);
			break;
		case 4:
			TCAgent.onEvent(this, "\u6d4f\u89c8", position + "-" + "2007");
			titleName = getString(R.string.forum);
			break;
		}

		// These run before super.onTabClick, so the shared state already names the new tab when
		// the base class switches pages.
		ViewCallBack.instatnce.settitleNameString(titleName);
		ViewCallBack.instatnce.setMainPosition(currentCosition + 2000);
		ViewCallBack.instatnce.doRefreshTitleCallBack();
		super.onTabClick(view, lastPosition, currentCosition);
	}
	

	/**
	 * 设置默认下载路径
	 */
	private void setDefaultDownPath() {
		// A stored flag makes this a one-time step: the path is set, then the flag is cleared so
		// later starts skip it.
		if (ActivationUtils.getDownPath()) {
			mDownloadService = App.getContext().getDownloadService();
			mDownloadService.setDefaultStorePath(ConstUtil.DEFAULT_STORE_PATH);
			ActivationUtils.putDownPath(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
	}

	@Override
	protected void setCallBack() {
		// The same tab + 2000 value that getCurrentPosition returns.
		ViewCallBack.instatnce.firstHomeCallBack(mToTab + 2000);
	}

	@Override
	protected void reloadData() {

	}
	
	@Override
	public void guideFinish() {
		HomeGuideGone();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void setChildPager() {
		
	}
	
	public int getCurrentPosition() {
		return mToTab + 2000;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every touch first, but the event is always passed on to super,
		// so child views still receive it.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
}

/*
 * Shows the app-manager screen as three tabs, built in setupView: installed apps, upgrade
 * reminders and uninstall. Each tab hosts a child activity turned into a view. Both tab taps and
 * page swipes send a "浏览" TCAgent event labelled with the page codes they move between. Tab taps
 * also store a position code from 1900 to 1902, and the first two tabs record a user action. On
 * resume, mToTab + 1900 is passed to ViewCallBack.homeCallBack; MyAppListActivityInstalled listens
 * on code 1900 and reloads its data when called with it.
 */
package com.rallara.menu.appmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.rallara.util.pref.ActivationUtils;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.calsario.DataEngine;
import com.tendcloud.tenddata.TCAgent;

/**
 * "应用管理"tab页
 *
 * */
public class AppManagerTabActivity extends BaseTabActivity {
	private RelativeLayout titleLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void setupView() {

		initTitleView();

		titleLay = (RelativeLayout) findViewById(R.id.top_title);
		// The shared title bar is hidden while this activity hosts the tabs.
		titleLay.setVisibility(View.GONE);

		// Holds one background per tab, all three the same, so its length must match the three
		// titles and views.
		mResIds = new int[] { R.drawable.game_tab_title_left_bg, R.drawable.game_tab_title_left_bg, R.drawable.game_tab_title_left_bg };

		String[] titles = getResources().getStringArray(R.array.app_manager_tab_titles);
		// Only the second title is rewritten; with an update count of 3 it reads "升级提醒(3)".
		if (ActivationUtils.getUpdateCnt() > 0) {
			titles[1] = "升级提醒(" + ActivationUtils.getUpdateCnt() + ")";
		}
		setTab(titles);

		// The order of these views must match the title order, because onTabClick and getPage
		// treat index 0 as installed, 1 as update and 2 as uninstall.
		mTabViews.add(activityToView("myAppListActivityInstalled", getIntent(MyAppListActivityInstalled.class)));
		mTabViews.add(activityToView("gameUpgradeActivity", getIntent(MyAppListActivityUpdate.class)));
		mTabViews.add(activityToView("myAppListActivityUnstalled", getIntent(MyAppListActivityUnstall.class)));

	}

	private Intent getIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		return intent;
	}

	@Override
	protected void initData() {
		super.initData();
		title_content.setTextColor(getResources().getColor(R.color.white));
		title_content.setOnClickListener(this);
		setTitleRightGone();
	}

	@Override
	protected void reloadData() {

	}

	@Override
	protected void parserMessage(Message msg) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
	}

	@Override
	protected void setCallBack() {
		// With mToTab 1, this passes 1901 to homeCallBack.
		ViewCallBack.instatnce.homeCallBack(mToTab + 1900);
	}

	@Override
	public void onTabClick(View view, int lastPosition, int currentCosition) {
		super.onTabClick(view, lastPosition, currentCosition);
		String begin = getPage(lastPosition);
		String end = getPage(currentCosition);

		TCAgent.onEvent(this, "浏览", begin + "-" + end);

		// The stored codes are 1900 + tab index; only tabs 0 and 1 also save a user action.
		if (currentCosition == 0) {
			ActivationUtils.putCutPosition(1900);
			DataEngine.getInstance(this).saveUserAction(16, 21);
		} else if (currentCosition == 1) {
			ActivationUtils.putCutPosition(1901);
			DataEngine.getInstance(this).saveUserAction(15, 21);
		} else if (currentCosition == 2) {
			ActivationUtils.putCutPosition(1902);
		}

	}

	/**
	 * Maps a tab index to its page code, e.g. 1 gives "2061"; any index outside 0 to 2 gives an
	 * empty string.
	 */
	private String getPage(int lastPosition) {
		String begin = "";
		switch (lastPosition) {
		case 0:
			begin = "2060";
			break;

		case 1:
			begin = "2061";
			break;

		case 2:
			begin = "2062";
			break;
		}
		return begin;
	}

	@Override
	public void onPageSelected(int whichScreen) {
		// Uses mToTab as the page being left and whichScreen as the page being entered.
		String begin = getPage(mToTab);
		String end = getPage(whichScreen);

		TCAgent.onEvent(this, "浏览", begin + "-" + end);
		super.onPageSelected(whichScreen);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// Tapping the title text closes the tab host.
		case R.id.game_title_text:
			finish();
			break;
		}
	}

}

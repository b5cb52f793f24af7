/*
 * Hosts two tabs, built from FahaoActivity and KaifuActivity and titled from a string array, on
 * top of BaseTabActivity. setupView builds the tabs and initData sets the title and hides the left
 * title image. The home callback is registered again on every resume. The back key is not handled
 * here.
 */
package com.rallara.game.gift;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.game.gift.fahao.FahaoActivity;
import com.rallara.game.gift.kaifu.KaifuActivity;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;

public class GiftTabActivity extends BaseTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	protected void setupView() {
		initTitleView();
		String[] _titles = getResources().getStringArray(R.array.game_gift_tab_titles);
		setTab(_titles);
		// Tabs are added in this order, so the first title in game_gift_tab_titles labels the
		// FahaoActivity tab and the second labels KaifuActivity.
		mTabViews.add(activityToView("popular", FahaoActivity.class));
		mTabViews.add(activityToView("news", KaifuActivity.class));
	}
	
	@Override
	protected void initData() {
		super.initData();
		title_content.setText(getString(R.string.game_title_fahao));
		setTitleLeftImageGone();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
	}

	@Override
	protected void parserMessage(Message msg) {
		
	}

	@Override
	public void process(TaskStatus taskStatus) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super leaves the back key unhandled by this activity.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void reloadData() {

	}

	@Override
	protected void setCallBack() {
		// The code sent is 1100 plus the current tab index kept by the base class, for example
		// 1101 when mToTab is 1.
		ViewCallBack.instatnce.homeCallBack(1100+mToTab);
	}
}

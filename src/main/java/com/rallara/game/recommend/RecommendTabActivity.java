/*
 * Builds a two-tab recommendation home screen whose tab titles come from a string array resource
 * and whose tab pages are the recommend and selected list activities, added in the same order as
 * the titles. Each time the screen resumes, it reports the current tab to the shared home
 * callback.
 */
package com.rallara.game.recommend;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.rallara.dplug.R;
import com.cymevel.downplug.TaskStatus;
import com.rallara.game.recommend.recommend.RecommendListActivity;
import com.rallara.game.recommend.selected.SelectedListActivity;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;

public class RecommendTabActivity extends BaseTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		
		// setTab must run before the tab views are added so that title index i matches the page
		// added i-th.
		String[] tabTitles = getResources().getStringArray(R.array.game_recommend_tab_titles);
		setTab(tabTitles);
		
		/*
		 * Tab内容的添加顺序与setTab（tabTitles）的数组顺序一致
		 */
		mTabViews.add(activityToView("recommend", RecommendListActivity.class));
		mTabViews.add(activityToView("selected", SelectedListActivity.class));
	}

	@Override
	protected void initData() {
		super.initData();
		
		title_content.setText(R.string.game_home_tab_title);
		setTitleLeftImageGone();
	}
	
	@Override
	protected void parserMessage(Message msg) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled and is not passed to the base class, so the base back
		// handling never runs on this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void process(TaskStatus taskStatus) {

	}

	@Override
	protected void reloadData() {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
	}
	@Override
	protected void setCallBack(){
		// The tab index is offset by 1000, so tab 1 is reported as 1001.
		ViewCallBack.instatnce.homeCallBack(1000+mToTab);
	}
}

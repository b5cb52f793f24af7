/*
 * Hosts the popular and latest game lists of one category column as two tabs, each an embedded
 * activity started with the column id forwarded from this activity's own extra. On resume it
 * reports the current tab to ViewCallBack as mToTab + 1200. Tab 0 therefore yields 1200, the key
 * CategoryPopularActivity waits on before it loads. Tab clicks and page swipes log the same pair
 * of analytics labels.
 */
package com.rallara.homecontent.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.rallara.gamecenter.R;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.tendcloud.tenddata.TCAgent;

import roboguice.inject.InjectExtra;

public class CategoryTabActivity extends BaseTabActivity {

	@InjectExtra("com.rallara.gamecenter.game.columnid")
	private String columnId;
	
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
		String[] titles = getResources().getStringArray(R.array.game_category_tab_titles);
		mTextColors = new int[] { R.color.color_666666, R.color.color_333333 };
		mResIds = new int[] { R.drawable.game_tab_title_left_bg, R.drawable.game_tab_title_left_bg };
		setTab(titles);
		// The tab order must match the title array: index 0 is popular and index 1 is latest,
		// which the 0/else checks in onTabClick and onPageSelected rely on.
		mTabViews.add(activityToView("popular", getIntent(CategoryPopularActivity.class)));	
		mTabViews.add(activityToView("news", getIntent(CategoryLatestActivity.class)));
	}
	
	/**
	 * Overloads Activity.getIntent(); the no-argument call in initData still returns this
	 * activity's own launch intent.
	 */
	private Intent getIntent(Class<?> cls){
		Intent intent = new Intent(this, cls);
		intent.putExtra("com.rallara.gamecenter.game.columnid", columnId);
		return intent;
	}
	
	@Override
	protected void initData() {
		super.initData();
		title_content.setTextColor(getResources().getColor(R.color.white));
		title_content.setOnClickListener(this);
		// The title comes from the launching intent's recommend.name extra.
		title_content.setText(getIntent().getStringExtra("com.rallara.gamecenter.recommend.name"));
		setTitleRightGone();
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
		// Tab 0 gives 1200 and tab 1 gives 1201.
		ViewCallBack.instatnce.homeCallBack(mToTab + 1200);
	}
	
	@Override
	public void onTabClick(View view, int lastPosition, int currentCosition) {
		super.onTabClick(view, lastPosition, currentCosition);
		// Index 0 logs 2032-2031 and any other index logs 2031-2032, which fits the two-tab
		// layout.
		if (currentCosition == 0) {
			TCAgent.onEvent(this, "\u6d4f\u89c8", "2032"+"-"+"2031");
		}else {
			TCAgent.onEvent(this, "\u6d4f\u89c8", "2031"+"-"+"2032");
		}
	}
	@Override
	public void onPageSelected(int whichScreen) {
		super.onPageSelected(whichScreen);
		if (whichScreen == 0) {
			TCAgent.onEvent(this, "\u6d4f\u89c8", "2032"+"-"+"2031");
		}else {
			TCAgent.onEvent(this, "\u6d4f\u89c8", "2031"+"-"+"2032");
		}
	}

	@Override
	protected void reloadData() {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the title text, which initData made clickable, closes the screen.
		case R.id.game_title_text:
			finish();
			break;

		default:
			break;
		}
	}

}

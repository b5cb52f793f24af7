/*
 * Hosts the forum section as a two-page tab screen, with a list view and a grid view as its pages,
 * and sends a TCAgent event on each tab tap or page swipe. onCreate runs init and registers this
 * activity with ViewCallBack under 2004. setupView hides the top title layout, sets the tab titles
 * from a string array and adds the pages in tab order. Tapping the view with id game_title_text
 * closes the screen.
 */
package com.rallara.homecontent.forum;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.rallara.view.MyGridView;
import com.rallara.view.MyListView;
import com.library.ui.activity.BaseTabActivity;
import com.library.ui.core.internal.ViewCallBack;
import com.tendcloud.tenddata.TCAgent;

import roboguice.inject.InjectView;

public class ForumTabActivity extends BaseTabActivity implements
		ViewCallBack.FirstViewPagerCallBack {
	@InjectView(R.id.top_title)
	private RelativeLayout titleLay;

	private GridView mGridView;

	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		ViewCallBack.instatnce.setOnFirstViewPagerCallBack(2004, this);
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void setupView() {
		initTitleView();
		setTitleRightGone();
		titleLay.setVisibility(View.GONE);
		title_content.setTextColor(getResources().getColor(R.color.white));
		title_content.setOnClickListener(this);
		mResIds = new int[] { R.drawable.game_tab_title_left_bg,
				R.drawable.game_tab_title_left_bg};
		String[] titles=getResources().getStringArray(R.array.game_forum_tab_titles);
		setTab(titles);
		mGridView = new MyGridView(this);
		 mListView=new MyListView(this);
		
		// Pages are added in tab order, so the list is page 0 and the grid is page 1, which are
		// the indices onTabClick and onPageSelected test.
		mTabViews.add(mListView);
		mTabViews.add(mGridView);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void parserMessage(Message aMsg) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// setCallBack is overridden empty here, so resuming does nothing beyond the base class
		// work.
		setCallBack();
	}

	@Override
	protected void setCallBack() {
		
	}

	@Override
	public void onTabClick(View v, int lastPosition, int currentCosition) {
		super.onTabClick(v, lastPosition, currentCosition);
		// Tab 0 and every other tab send the same event name with different labels; onPageSelected
		// sends the same pair, so a swipe and a tap report alike.
		if(currentCosition==0){
			TCAgent.onEvent(ForumTabActivity.this, "浏览", "2042-2043");
		}else{
			TCAgent.onEvent(ForumTabActivity.this, "浏览", "2043-2042");
		}

	}
	
	@Override
	public void onPageSelected(int whichScreen) {
		super.onPageSelected(whichScreen);
		if(whichScreen==0){
			TCAgent.onEvent(ForumTabActivity.this, "浏览", "2042-2043");
		}else{
			TCAgent.onEvent(ForumTabActivity.this, "浏览", "2043-2042");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.game_title_text:
			// Only game_title_text is handled here; other ids reach just the base class handling
			// in super.onClick.
			finish();
			break;
		}
	}

	@Override
	public void callBack(int position) {

	}

	@Override
	protected void reloadData() {

	}

}

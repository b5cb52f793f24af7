/*
 * Base activity that shows a ViewPager of fragments under a tab bar, with a cursor image that
 * slides beneath the selected tab. onCreate removes the title and sets the layout through an
 * overridable setContentView. A subclass must call setTab or setTabWithTips, which build the
 * MTabBar and find the pager and cursor, before it fills mTabViews and calls initData, because
 * setPagerData uses mViewPager. A tab click changes the pager page, and onPageSelected then
 * updates the tab text, calls setCallBack and slides the cursor from mFromTab to mToTab.
 */
package com.rallara.base;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.rallara.gamecenter.R;
import com.library.ui.core.internal.OnTabBarListener;
import com.library.ui.widget.MTabBar;

import java.util.ArrayList;

public abstract class BaseTabFragment extends BaseActivity implements OnTabBarListener,ViewPager.OnPageChangeListener{
	protected ViewPager mViewPager;
	protected int mResIds[] = { R.drawable.game_tab_title_left_bg,
								R.drawable.game_tab_title_right_bg, 
								R.drawable.game_tab_title_right_bg};
	protected MTabBar mTabBar;
	protected int mTextColors[] = { R.color.black, R.color.black };
	protected Animation animation = null;
	protected ImageView mTabCursor;
	/**
	 * Pixel offsets of the cursor animation; offset centres the cursor inside one tab.
	 */
	private int mStartOffset = 0, mEndOffset, offset = 0;
	/**
	 * mFromTab holds the tab where the cursor last stopped and is updated after each animation.
	 */
	protected int mFromTab = 0, mToTab;
	protected ImageView mHomeGuide;
	protected BaseFragmentTabAdapter mAdapter;
	protected ArrayList<Fragment> mTabViews = new ArrayList<Fragment>();
	protected int mSize = 0;
	private int mTabWidth;

	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView();
	}

	protected void setContentView() {
		setContentView(R.layout.qhq_base_tab_layout);
	}

	protected void initData() {
		setPagerData();
	}

	protected void setPagerData() {
		mSize = mTabViews.size();
		mAdapter = new BaseFragmentTabAdapter(mTabViews, false);
		mViewPager.setAdapter(mAdapter);
		doCursorAnimation(mFromTab, mToTab);
	}

	protected void setTab(final String[] mTitles) {

		mTabBar = new MTabBar(this);
		mTabBar.setOnTabListener(this);
		mTabBar.setTextColors(mTextColors);
		mTabBar.setTabView(mTitles, mResIds);
		mViewPager = (ViewPager) findViewById(R.id.base_viewpager);
		mViewPager.setOnPageChangeListener(this);
		mHomeGuide = (ImageView) findViewById(R.id.game_home_guide);
		// Cursor width is the screen width split evenly, for example 1080 / 3 = 360 pixels per
		// tab.
		int width = com.cymevel.kit.apk.AppUtil.getWidth(this)
				/ mTitles.length;
		mTabCursor = (ImageView) findViewById(R.id.cursor);
		android.widget.RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams)mTabCursor.getLayoutParams();
		params.width=width;
		params.height=android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT;
		mTabCursor.setLayoutParams(params);

	}
	protected void setTabWithTips(final String[] mTitles,final int[] tips) {

		mTabBar = new MTabBar(this);
		mTabBar.setOnTabListener(this);
		mTabBar.setTextColors(mTextColors);
		mTabBar.setTabView(mTitles, mResIds);
		mTabBar.setTips(tips);
		mViewPager = (ViewPager) findViewById(R.id.base_viewpager);
		mViewPager.setOnPageChangeListener(this);
		mTabCursor = (ImageView) findViewById(R.id.cursor);
	}
	protected void changeTitles(final String[] mTitles){
		mTabBar.changeTextTab(mTitles);
	}

	protected abstract void setCallBack();
	protected void setTips(final int[] mNum){
		mTabBar.setTips(mNum);
	}
	@Override
	public void onTabChanged(final int currentItem, final int backUp) {

	}
	@Override
	public void onTabChangeFinished() {

	}
	@Override
	public void onTabClick(final View v, final int lastPosition,
			final int currentCosition) {
		mToTab = currentCosition;
		// When the page changes, the ViewPager calls onPageSelected, which moves the cursor.
		mViewPager.setCurrentItem(currentCosition);
	}
	@Override
	public void onPageScrollStateChanged(final int arg0) {

	}
	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

	}
	@Override
	public void onPageSelected(final int whichScreen) {
		mToTab = whichScreen;
		mTabBar.setSelectedTextTab(whichScreen);
		setCallBack();
		doCursorAnimation(mFromTab, mToTab);
	}

	/**
	 * Example: a 1080 screen, 3 tabs and a 200 cursor give mTabWidth 360 and offset 80; moving
	 * from tab 0 to tab 2 animates from 80 to 800.
	 */
	private void doCursorAnimation(final int from, final int to) {
		mStartOffset = mTabWidth * from + offset;
		mEndOffset = mTabWidth * to + offset;
		// cursor not measured yet: compute its width and centre offset first
		if (mStartOffset == 0 && mEndOffset == 0) {
			initCursor();
			mEndOffset = offset;
		}
		animation = new TranslateAnimation(mStartOffset, mEndOffset, 0, 0);
		// Fill-after keeps the cursor at its end position once the 300 ms slide ends.
		animation.setFillAfter(true);
		animation.setDuration(300);
		mTabCursor.startAnimation(animation);
		mFromTab = to;
	}
	private void initCursor() {
		int aCursorWidth = BitmapFactory.decodeResource(getResources(),R.drawable.qhq_recommend_slip_line).getWidth();
		// Integer division over mSize, the number of fragments; an mSize of zero throws
		// ArithmeticException.
		mTabWidth = com.cymevel.kit.apk.AppUtil.getWidth(this) / mSize;
		offset = (mTabWidth - aCursorWidth) / 2;
	}
	protected void HomeGuideVisible(){
		// Needs mHomeGuide, which only setTab assigns.
		mHomeGuide.setVisibility(View.VISIBLE);
	}
	protected void HomeGuideGone(){
		mHomeGuide.setVisibility(View.GONE);
	}
}

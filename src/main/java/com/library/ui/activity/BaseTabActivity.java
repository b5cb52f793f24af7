/*
 * Base activity for a tab bar over a ViewPager of ready-made views, with an image cursor that
 * slides under the selected tab. Subclasses call one of the setTab variants to build the bar and
 * find the pager and cursor, and fill mTabViews. They must do both before initData, because
 * setPagerData reads the view count and pager from that setup. Tab clicks move the pager, and
 * onPageSelected then animates the cursor and highlights the tab before calling the subclass's
 * setCallBack. mFromTab keeps the cursor's last tab, so each animation starts where the previous
 * one ended.
 */
package com.library.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.library.ui.core.internal.OnTabBarListener;
import com.library.ui.widget.MTabBar;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public abstract class BaseTabActivity extends BaseActivity implements OnTabBarListener,ViewPager.OnPageChangeListener
{
	protected BaseTabAdapter mAdapter;
	protected ImageView      mTabCursor;
	protected MTabBar        mTabBar;
	protected ViewPager      mViewPager;
	protected ImageView      mHomeGuide;
	protected int mToTab;
	/**
	 * Selected-tab backgrounds handed to MTabBar, one per tab position.
	 */
	protected int[] mResIds    = {R.drawable.game_tab_title_left_bg,R.drawable.game_tab_title_right_bg,R.drawable.game_tab_title_right_bg};//选中图片资源
	protected int[] mTextColors= {R.color.black,R.color.black};
	protected Animation animation   = null;
	/**
	 * The start offset, end offset, offset and mTabWidth are all zero until the first
	 * doCursorAnimation calls initCursor.
	 */
	private   int       mStartOffset = 0;
	private   int       mEndOffset;
	private   int       offset = 0;
	protected int       mFromTab = 0;
	private   int       mTabWidth ;
	protected ArrayList<View>   mTabViews = new ArrayList<View>();
	protected int               mSize   = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Calls the no-argument hook below, so subclasses can swap the layout without calling
		// setContentView with a resource id.
		setContentView();
	}

	/**
	 * 子类不用调用setContentView(resid)，可以调用setContenView()完成自己的布局调用
	 */
	protected void setContentView()
	{
		setContentView(R.layout.qhq_base_tab_layout);
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData()
	{
		setPagerData();
	}

	/**
	 * ViewPggger数据填充并设置
	 */
	protected void setPagerData( )
	{
	    // mSize must hold the page count before the first cursor animation, because initCursor
	    // divides the screen width by it.
	    mSize = mTabViews.size();
		mAdapter = new BaseTabAdapter(mTabViews,false);
		mViewPager.setAdapter(mAdapter);
		doCursorAnimation(mFromTab,mToTab);
	}
	
	/**
	 * 文字tab栏
	 * @param mTitles
	 */
	protected void setTab(String[] mTitles)
	{
		mTabBar = new MTabBar(this);
		mTabBar.setOnTabListener(this);
		mTabBar.setTextColors(mTextColors);
		mTabBar.setTabView(mTitles,mResIds);
		mViewPager = (ViewPager)findViewById(R.id.base_viewpager);
		mViewPager.setOnPageChangeListener(this);
		mHomeGuide = (ImageView) findViewById(R.id.game_home_guide);
		// Integer division of screen width by tab count, for example 1080 / 3 = 360 pixels; an
		// empty title array throws ArithmeticException.
		int width  = AppUtil.getWidth(this)/mTitles.length;
		mTabCursor = (ImageView) findViewById(R.id.cursor);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabCursor.getLayoutParams();
		params.width = width;
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mTabCursor.setLayoutParams(params);
	}
	
	/**
	 * 带提示文字的tab栏
	 * @param mTitles
	 * @param tips
	 */
	protected void setTab(String[] mTitles,String[] tips)
	{
		mTabBar = new MTabBar(this);
		mTabBar.setOnTabListener(this);
		mTabBar.setTextColors(mTextColors);
		mTabBar.setTabView(mTitles,mResIds,tips);
		mViewPager = (ViewPager)findViewById(R.id.base_viewpager);
		mViewPager.setOnPageChangeListener(this);
		mHomeGuide = (ImageView) findViewById(R.id.game_home_guide);
		int width  = AppUtil.getWidth(this)/mTitles.length;
		mTabCursor = (ImageView) findViewById(R.id.cursor);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabCursor.getLayoutParams();
		params.width = width;
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mTabCursor.setLayoutParams(params);
	}
	
	/**
	 * Unlike the setTab variants, this leaves mHomeGuide unset and keeps the cursor width from the
	 * layout, so HomeGuideVisible and HomeGuideGone need the guide view found some other way.
	 */
	protected void setTabWithTips(String[] mTitles,int[] tips)
	{
		mTabBar = new MTabBar(this);
		mTabBar.setOnTabListener(this);
		mTabBar.setTextColors(mTextColors);
		mTabBar.setTabView(mTitles, mResIds);
		mTabBar.setTips(tips);
		mViewPager = (ViewPager)findViewById(R.id.base_viewpager);
		mViewPager.setOnPageChangeListener(this);
		mTabCursor = (ImageView) findViewById(R.id.cursor);
	}
	
	protected void changeTitles(String[] mTitles)
	{
		mTabBar.changeTextTab(mTitles);
	}

	protected  void setTips(int[] tips)
	{
		mTabBar.setTips(tips);
	}

	@Override
	public void onTabChangeFinished() 
	{
		
	}
	
	@Override
	public void onTabChanged(int from, int to) 
	{
		
	}

	@Override
	public void onTabClick(View view, int lastPosition, int currentCosition)
	{
       mToTab = currentCosition;
       // Changing the pager page triggers onPageSelected, which runs the cursor animation and tab
       // highlight.
       mViewPager.setCurrentItem(mToTab);
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	{
		
	}
	
	/**
	 * 页面选中监听器
	 */
	@Override
	public void onPageSelected(int whichScreen)
	{
		// The cursor slides from the previous tab to the selected one.
		mToTab = whichScreen;
		doCursorAnimation(mFromTab,whichScreen);
		mTabBar.setSelectedTextTab(whichScreen);
		setCallBack();
	}
	
	protected abstract void setCallBack();
	
	/**
	 * 标签条动画
	 * @param from
     * @param to
	 */
	private void doCursorAnimation(int from,int to)
	{
    	// Pixel positions are tab index times tab width plus the centring offset: with 360-pixel
    	// tabs and an offset of 80, moving from tab 0 to 2 goes from 80 to 800.
    	mStartOffset = mTabWidth*from+offset;
    	mEndOffset   = mTabWidth*to+offset;
    	// Both values are zero only before initCursor has run, because mTabWidth and offset start
    	// at zero. The first call measures the tabs and slides from 0 to the first tab's offset.
    	if(mStartOffset ==0 && mEndOffset == 0)
    	{
    		initCursor();
    		mEndOffset = offset;
    	}
    	animation    = new TranslateAnimation(mStartOffset, mEndOffset, 0, 0);
    	// Fill-after keeps the cursor at the end position, since the view's layout position never
    	// changes.
    	animation.setFillAfter(true); 
    	animation.setDuration(300); 
    	mTabCursor.startAnimation(animation);
    	// Remembered so the next animation starts from this tab.
    	mFromTab = to;
	}
	
	/**
	 * 初始化标签条
	 */
	private void initCursor()
	{
		// Cursor width used for centring is fixed at 200 pixels: with 360-pixel tabs the offset is
		// (360 - 200) / 2 = 80.
		int aCursorWidth = 200;
		// With no pages, mTabWidth stays 0 and offset becomes -100, so later calls never re-enter
		// initCursor.
		if(mSize >0)
		  mTabWidth = AppUtil.getWidth(this)/mSize;
		offset    = (mTabWidth - aCursorWidth)/2; 
	}
	
	/**
	 * 显示引导界面
	 */
	protected void HomeGuideVisible()
	{
	    mHomeGuide.setVisibility(View.VISIBLE);
	}
	
	protected void HomeGuideGone()
	{
		mHomeGuide.setVisibility(View.GONE);
	}
}

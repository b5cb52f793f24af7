/*
 * Base activity for a tab bar over a ParentViewPager whose pages change only by tab taps, because
 * the pager swallows every touch. A subclass builds the bar with setTab for text titles or
 * setImageTab for images; each finds the pager through initViewPager, which sizes its offscreen
 * page limit from mTabViews. mTabViews must therefore be filled first. initData then sets the
 * adapter and runs the first cursor animation. onPageSelected highlights the tab, calls
 * setCallBack, slides the cursor and shows the tab's title when text titles were used. A
 * GestureDetector calls setChildPager on each down event it receives.
 */
package com.library.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.util.pref.ActivationUtils;
import com.library.ui.core.internal.OnTabBarListener;
import com.library.ui.widget.MTabBar;
import com.library.ui.widget.ParentViewPager;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public abstract class SecondBaseTabActivity extends BaseActivity implements OnTabBarListener,ViewPager.OnPageChangeListener
{
	/**
	 * Exposed for subclasses; YScrollDetector reacts only to events that are passed into this
	 * detector.
	 */
	public GestureDetector  gestureDetector;
	protected BaseTabAdapter    mAdapter;
	protected ImageView      mTabCursor;
	protected MTabBar        mTabBar;
	protected ParentViewPager      mViewPager;
	protected ImageView      mHomeGuide;
	protected int mToTab;
	/**
	 * Two zero entries until a subclass fills them with selected-tab drawables.
	 */
	protected int[] mResIds    = new int[2];//选中图片资源
	protected int[] mTextColors= {R.color.color_333333,R.color.color_007edf};
	protected Animation animation   = null;
	private   int       mStartOffset = 0;
	private   int       mEndOffset;
	private   int       offset = 0;
	protected int       mFromTab = 0;
	private   int       mTabWidth ;
	protected ArrayList<View>   mTabViews = new ArrayList<View>();
	protected int               mSize   = 0;
	/**
	 * Set only by setTab; it stays null after setImageTab, which turns off title updates in
	 * onPageSelected.
	 */
	protected String[]  mBaseBarName;
    protected TextView  homeTitleTextView;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView();
		gestureDetector = new GestureDetector(this,new YScrollDetector());
	}

	/**
	 * 子类不用调用setContentView(resid)，可以调用setContenView()完成自己的布局调用
	 */
	protected void setContentView()
	{
		setContentView(R.layout.qhq_second_base_tab_main_layout);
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
		mBaseBarName = mTitles;
		mTabCursor = (ImageView) findViewById(R.id.cursor);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabCursor.getLayoutParams();
		// Each tab gets an equal share of the screen width, for example 1080 / 4 = 270; an empty
		// array throws ArithmeticException.
		params.width = AppUtil.getWidth(this)/mTitles.length;
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mTabCursor.setLayoutParams(params);
		initViewPager();
	}
	
	protected void setImageTab(int[] titleImage)
	{
		mTabBar = new MTabBar(this);
		mTabBar.setOnTabListener(this);
		mTabBar.setTextColors(mTextColors);
		mTabBar.setTabViewImage(titleImage);
		mTabCursor = (ImageView) findViewById(R.id.cursor);
		initViewPager();
	}
	
	private void initViewPager()
	{
		mViewPager = (ParentViewPager)findViewById(R.id.second_base_viewpager);
		mViewPager.setOnPageChangeListener(this);
		// A limit of page count minus 1 keeps every page alive, so switching tabs does not rebuild
		// views; with 4 pages the limit is 3.
		mViewPager.setOffscreenPageLimit(mTabViews.size()-1);
		// 消费所有触摸事件，禁止手势滑动切换页面
		mViewPager.setOnTouchListener(new View.OnTouchListener() 
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		// Guide and title views are looked up here, so both setTab and setImageTab provide them.
		mHomeGuide = (ImageView) findViewById(R.id.game_home_guide);
		homeTitleTextView = (TextView) findViewById(R.id.game_title_text);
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
       // Stores the tab index shifted by 2000, for example tab 1 is saved as 2001.
       ActivationUtils.putCutPosition(mToTab+2000);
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
	
	protected abstract void setCallBack();
	
	
	/**
	 * 页面选中监听器
	 */
	@Override
	public void onPageSelected(int whichScreen)
	{
		mToTab = whichScreen;
		mTabBar.setSelectedTextTab(whichScreen);
		setCallBack();
		// Unlike BaseTabActivity, the subclass callback runs before the cursor animation starts.
		doCursorAnimation(mFromTab,mToTab);
		// Titles are indexed by page, so mBaseBarName needs at least as many entries as pages.
		if(mBaseBarName != null)
	       homeTitleTextView.setText(mBaseBarName[whichScreen]);
	}
	
	
	/**
	 * 标签条动画
	 * @param from
     * @param to
	 */
	protected void doCursorAnimation(int from,int to)
	{
    	mStartOffset = mTabWidth*from+offset;
    	mEndOffset   = mTabWidth*to+offset;
    	// Zero start and end occur only before initCursor has set the width and offset; the first
    	// animation then goes from 0 to offset.
    	if(mStartOffset ==0 && mEndOffset == 0)
    	{
    		initCursor();
    		mEndOffset = offset;
    	}
    	animation    = new TranslateAnimation(mStartOffset, mEndOffset, 0, 0);
    	animation.setFillAfter(true); 
    	animation.setDuration(300); 
    	mTabCursor.startAnimation(animation);
    	mFromTab = to;
	}
	
	/**
	 * 初始化标签条
	 */
	private void initCursor()
	{
		// Throws ArithmeticException when mSize is 0, so pages must be added before setPagerData
		// runs.
		mTabWidth = AppUtil.getWidth(this)/mSize;
		// Offset is screen width divided by tab width, which is about the tab count: 1080 / 270 =
		// 4 pixels for four tabs.
		offset    = AppUtil.getWidth(this)/mTabWidth; 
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
	
	protected abstract void setChildPager();
	
	final  class YScrollDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent e) 
		{
			setChildPager();
			// Returns the SimpleOnGestureListener default (false), so the detector does not claim
			// the gesture.
			return super.onDown(e);
		}
	}
}

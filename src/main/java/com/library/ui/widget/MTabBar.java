/*
 * Builds a row of equal-weight tab cells inside the activity's title layout and keeps one of them
 * highlighted. There are two modes. setTabView makes text tabs that change colour when picked, and
 * setTabViewImage makes icon tabs that swap between a normal and a selected image. A click turns
 * the cell's tag into a running position, tells the listener the old and new positions, then
 * redraws the selection. The position may grow past the tab count and is reduced modulo the count.
 * The optional tip counts are kept in a caller-owned int array, and the count of a tab is zeroed
 * once that tab is selected, except on the very first selection.
 */
package com.library.ui.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallara.gamecenter.R;
import com.library.ui.core.internal.OnTabBarListener;
import com.cymevel.kit.apk.AppUtil;

/**
 * 自定义顶部Tab
 */
public class MTabBar implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private MTabBarCell mTabBarCell;
	private LinearLayout mTitleLayout;
	private RelativeLayout mTitleBaseTab;
	private String[] mTitles = null;
	private int[] mTips = null;
	private int[] mTextColors = null;
	/**
	 * Screen width in pixels, divided by the tab count in setTabView.
	 */
	protected int mWidth = 0;
	private int mLength = 0;
	private LinearLayout.LayoutParams mLayoutParams;
	private OnTabBarListener mOnTabListener;
	private Activity mActivity;
	private int mLastPosition = 0;
	private int mCurrentPosition = 0;
	/**
	 * mCurrentPosition modulo mLength: the index of the highlighted child.
	 */
	private int mCurrendRealPosition = 0;
	/**
	 * Lets the first selection leave its tip count alone, so the badge shown at start-up is not
	 * cleared.
	 */
	private boolean isFirst = true;
	private int[] titleImage = null;
	private int[] bgImages = null;
	/**
	 * Default dot flags for up to five text tabs; "0" hides a tab's dot.
	 */
	private String[] tips = {"0","0","0","0","0"};
	private TypedArray mHomeIcon;

	public MTabBar(Activity aActivity) {
		mActivity = aActivity;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
        mTitleLayout = (LinearLayout) mActivity.findViewById(R.id.game_tab_title_text_lay);
        mTitleBaseTab = (RelativeLayout) mActivity.findViewById(R.id.base_tab);
        mWidth = AppUtil.getWidth(mActivity);
		mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutParams.weight = 1;
		mLayoutParams.gravity = Gravity.CENTER;
	}

	/**
	 * 设置Tab内容
	 * 
	 * @param aTitles
	 *            Tab名称
	 * @param aResid
	 *            Tab背景图
	 */
	public void setTabView(String[] aTitles, int[] aResid) {
		mTitles = aTitles;
		mLength = aTitles.length;
		// Integer division, so a screen 1080 px wide with 3 titles gives 360. An empty title array
		// divides by zero and throws ArithmeticException.
		mWidth = mWidth / mLength;
		addTextTabView(aResid);
	}

	
	/**
	 * 设置Tab内容
	 * 
	 * @param aTitles
	 *            Tab名称
	 * @param aResid
	 *            Tab背景图
	 */
	public void setTabView(String[] aTitles, int[] aResid,String[] atips) {
		mTitles = aTitles;
		tips = atips;
		mLength = aTitles.length;
		mWidth = mWidth / mLength;
		addTextTabView(aResid);
	}
	
	
	/***
	 * @param aTextColors 字体颜色
	 */
	public void setTextColors(int[] aTextColors) {
		mTextColors = aTextColors;
	}
	/**
	 * 添加Tab
	 * 
	 * @param aResid
	 */
	private void addTextTabView(int[] aResid) {
		// Clears earlier cells so that calling this again replaces the row instead of adding to
		// it.
		mTitleLayout.removeAllViews();
		addTextTab(aResid);
		// Needs setTextColors to have been called first, because selection reads mTextColors[0]
		// and [1].
		setSelectedTextTab(mCurrentPosition);
	}

	/**
	 * 添加Tab
	 * 
	 * @param aResid
	 */
	private void addTextTab(int[] aResid) {
		String strRecommend = mActivity.getResources().getStringArray(R.array.game_recommend_tab_titles)[0]; // 推荐
        String strColumn = mActivity.getResources().getStringArray(R.array.game_column_tab_titles)[0]; // 专栏
		String s = mActivity.getResources().getStringArray(R.array.game_rank_tab_titles)[0]; // 排行
		for (int i = 0; i < mLength; i++) {
			mTabBarCell = new MTabBarCell(mActivity);
			// When the first title matches the first entry of either the recommend or the column
			// title array, the base tab is hidden and the cells get no divider image or dot.
			// Otherwise both are set, and aResid and tips must then have at least mLength entries.
			if( mTitles[0].equals(strRecommend) || mTitles[0].equals(strColumn) ){
				if(mTitleBaseTab != null)mTitleBaseTab.setVisibility(View.GONE);
			}else{
				if(mTitleBaseTab != null)mTitleBaseTab.setVisibility(View.VISIBLE);
				// Calling addCell on a cell that is already built adds a second set of child views
				// and points the cell's fields at the new ones.
				mTabBarCell.addCell();
				 mTabBarCell.setImage(aResid[i], aResid.length);
				 mTabBarCell.setImageTipsVisible(tips[i]);
			}
			mTabBarCell.setText(mTitles[i]);
			mTabBarCell.setTag(i);
			mTabBarCell.setOnClickListener(this);
			if (mTips != null) {
				int aTip = mTips[i];
				if (aTip > 0) {
					mTabBarCell.setTipText(aTip + "");
				} else {
					mTabBarCell.setTipGone();
				}
			}
			mTitleLayout.addView(mTabBarCell, mLayoutParams);
		}
	}

	/**
	 * 默认选中项
	 * 
	 * @param aPosition
	 */
	public void setSelectedTextTab(int aPosition) {
		mCurrentPosition = aPosition;
		// For example, with 3 tabs, position 7 selects child 1.
		mCurrendRealPosition = mCurrentPosition % mLength;
		for (int i = 0; i < mLength; i++) {
			mTabBarCell = (MTabBarCell) mTitleLayout.getChildAt(i);
			if (mCurrendRealPosition == i) {
				mTabBarCell.setSelect(mTextColors[1]);
				mTabBarCell.setSelected(true);
				if (isFirst) {
					isFirst = false;
				} else {
					if (mTips != null) {
						// Writes into the array given to setTips, so the caller sees the count
						// reset.
						mTips[i] = 0;
					}
				}
			} else {
				mTabBarCell.setUnSelect(mTextColors[0]);
				mTabBarCell.setSelected(false);
			}
			if (mTips != null) {
				int aTip = mTips[i];
				if (aTip > 0) {
					mTabBarCell.setTipText(aTip + "");
				} else {
					mTabBarCell.setTipGone();
				}
			}
		}
		// onClick compares its new position with this to skip clicks on the tab that is already
		// selected.
		mLastPosition = mCurrentPosition;
	}

	/**
	 * 更改Tab Text
	 * 
	 * @param aTitles
	 */
	public void changeTextTab(String[] aTitles) {
		mTitles = aTitles;
		for (int i = 0; i < mLength; i++) {
			mTabBarCell = (MTabBarCell) mTitleLayout.getChildAt(i);
			mTabBarCell.setText(mTitles[i]);
		}
	}

	/**
	 * 设置是否显示角标
	 * 
	 * @param aTips
	 */
	public void setTips(int[] aTips) {
		mTips = aTips;
	}

	public void setTabViewImage(int[] aResid) {
		titleImage = aResid;
		// The ids come in normal/selected pairs, so 8 ids give 4 tabs. Setting titleImage also
		// makes onClick redraw through setSelectedImageTab.
		mLength = aResid.length / 2;
		mTitleLayout.removeAllViews();
		addImageTab();
		setSelectedImageTab(mCurrentPosition);
	}

	private void addImageTab() {

		for (int i = 0; i < mLength; i++) {
			// Each cell reads its normal and selected icons from mHomeIcon at indexes 2i and 2i+1.
			mTabBarCell = new MTabBarCell(mActivity, mHomeIcon);
			mTabBarCell.setChangedTitleImageToNormal(i);
			mTabBarCell.setTag(i);
			mTabBarCell.setOnClickListener(this);
			if (mTips != null) {
				int aTip = mTips[i];
				if (aTip > 0) {
					mTabBarCell.setTipText(aTip + "");
				} else {
					mTabBarCell.setTipGone();
				}
			}
			// mLayoutParams is shared by every cell, so this bottom gravity also applies to any
			// text tabs added later.
			mLayoutParams.gravity = Gravity.BOTTOM;
			mTitleLayout.addView(mTabBarCell, mLayoutParams);
		}
	}

	public void setSelectedImageTab(int aPosition) {
		mCurrentPosition = aPosition;
		mCurrendRealPosition = mCurrentPosition % mLength;
		for (int i = 0; i < mLength; i++) {
			mTabBarCell = (MTabBarCell) mTitleLayout.getChildAt(i);
			if (mCurrendRealPosition == i) {
				mTabBarCell.setChangedTitleImageToSelected(i);
				mTabBarCell.setSelected(true);
				if (isFirst) {
					isFirst = false;
				} else {
					if (mTips != null) {
						mTips[i] = 0;
					}
				}
			} else {
				mTabBarCell.setChangedTitleImageToNormal(i);
				mTabBarCell.setSelected(false);
			}
			if (mTips != null) {
				int aTip = mTips[i];
				if (aTip > 0) {
					mTabBarCell.setTipText(aTip + "");
				} else {
					mTabBarCell.setTipGone();
				}
			}
		}
		mLastPosition = mCurrentPosition;
	}

	@Override
	public void onClick(View aView) {
		// Moves the running position by the tag's distance from the current real index. For
		// example, with 3 tabs, position 7 (real 1) and a click on tag 2, the result is 2 - 1 + 7
		// = 8, which reduces to 2.
		mCurrentPosition = (Integer) aView.getTag() - mCurrendRealPosition + mCurrentPosition;
		if (mCurrentPosition != mLastPosition) {
			if (mOnTabListener != null) {
				// The listener is told before the cells are redrawn, so at that moment it sees the
				// old highlight.
				mOnTabListener.onTabClick(aView, mLastPosition, mCurrentPosition);
			}
			if (titleImage == null) {
				setSelectedTextTab(mCurrentPosition);
			} else {
				setSelectedImageTab(mCurrentPosition);
			}
		}
	}

	public void setOnTabListener(OnTabBarListener aListener) {
		mOnTabListener = aListener;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Acts only on mTabBarCell, which after any of the loops holds the last cell created or
	 * visited.
	 */
	public void setImageTipsVisible() {
		mTabBarCell.setImageTipsVisible();
	}

	public void setImageTipsGone() {
		mTabBarCell.setImageTipsGone();
	}

}

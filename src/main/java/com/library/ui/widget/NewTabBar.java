/*
 * Tab bar driving cells placed in the activity's raiders tab layout. It works in text mode
 * (setTabView) or icon mode (setTabViewImage) and keeps a running position whose value modulo the
 * cell count marks the highlighted cell. Clicks work out a new position from the tapped cell's
 * tag, report the old and new positions to the listener, and then restyle every cell. Tip counts
 * live in a caller-owned array and are zeroed for a tab once it is selected, except on the first
 * selection. setTextColors and setBgImages must be called before setTabView, because it selects a
 * tab straight away.
 */
package com.library.ui.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.rallara.gamecenter.R;
import com.library.ui.core.internal.OnTabBarListener;

/**
 * 自定义顶部Tab
 */
public class NewTabBar implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private LinearLayout tabBarLayout;
	private String[] titles = null;
	private int[] tips = null;
	private int[] textColors = null;
	private int cellSize = 0;
	private LinearLayout.LayoutParams layoutParams;
	private OnTabBarListener mOnTabListener;
	private Activity activity;
	private int lastPosition = 0;
	private int currentPosition = 0;
	/**
	 * currentPosition modulo cellSize, the child index drawn as selected.
	 */
	private int currendRealPosition = 0;
	/**
	 * Skips clearing the tip count on the initial selection, so start-up badges stay visible.
	 */
	private boolean isFirst = true;
	private int[] titleImage = null;
	private int[] bgImages = null;
	private TypedArray mHomeIcon;
	private NewTabBarCell tabBarCell;

	public NewTabBar(Activity activity) {
		this.activity = activity;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		tabBarLayout = (LinearLayout) activity.findViewById(R.id.fl_raiders_base_tab_bar);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER;
	}
	
	/**
	 * 设置Tab内容
	 * 
	 * @param aTitles
	 *            Tab名称
	 */
	public void setTabView(String[] aTitles) {
		this.titles = aTitles;
		cellSize = aTitles.length;
		// Removes old cells so that repeated calls rebuild the row from scratch.
		tabBarLayout.removeAllViews();
		addTextTab();
		setSelectedTextTab(currentPosition);
	}
	
	/***
	 * @param aTextColors 字体颜色
	 */
	public void setTextColors(int[] aTextColors) {
		textColors = aTextColors;
	}
	
	
	/***
	 * @param abgImages 文字背景图
	 */
	public void setBgImages(int[] abgImages) {
		bgImages = abgImages;
	}
	
	/**
	 * @param aTips 角标数字
	 */
	
	public void setTips(int[] aTips) {
		tips = aTips;
	}
	
	
	/**
	 * aTitles needs at least cellSize entries. Only the text changes, and the selection and tips
	 * are left as they are.
	 */
	public void changeTextTab(String[] aTitles) {
		titles = aTitles;
		for (int i = 0; i < cellSize; i++) {
			tabBarCell = (NewTabBarCell) tabBarLayout.getChildAt(i);
			tabBarCell.setTitle(aTitles[i]);
		}
	}
	
	
	
	/**
	 * 添加Tab
	 */
	private void addTextTab() {

		for (int i = 0; i < cellSize; i++) {
			tabBarCell = new NewTabBarCell(activity,mHomeIcon);
			// With exactly two tabs each title gets a wider minimum width (dip87 in place of the
			// dip57 default).
			if(cellSize == 2){
				tabBarCell.setTitleMinWidth((int)activity.getResources().getDimension(R.dimen.dip87));
			}
			tabBarCell.setTitle(titles[i]);
			tabBarCell.setTag(i);
			tabBarCell.setOnClickListener(this);
			// tips needs at least cellSize entries when set. A count of zero or less hides the
			// badge.
			if (tips != null) {
				int aTip = tips[i];
				if (aTip > 0) {
					tabBarCell.setTipText(aTip + "");
				} else {
					tabBarCell.setTipGone();
				}
			}
			tabBarLayout.addView(tabBarCell, layoutParams);
		}
	}
	
	
	/**
	 * 默认选中项
	 * 
	 * @param aPosition
	 */
	public void setSelectedTextTab(int aPosition) {
		currentPosition = aPosition;
		// For example, with 4 cells, position 9 highlights child 1.
		currendRealPosition = currentPosition % cellSize;
		for (int i = 0; i < cellSize; i++) {
			tabBarCell = (NewTabBarCell) tabBarLayout.getChildAt(i);
			if (currendRealPosition == i) {
				// Index 1 of the colour and background arrays styles the selected cell, and index
				// 0 styles every other cell.
				tabBarCell.setSelect(textColors[1],bgImages[1]);
				tabBarCell.setSelected(true);
				if (isFirst) {
					isFirst = false;
				} else {
					if (tips != null) {
						// Writes into the caller's array, so a later rebuild also shows this tab
						// with no badge.
						tips[i] = 0;
					}
				}
			} else {
				tabBarCell.setSelect(textColors[0],bgImages[0]);
				tabBarCell.setSelected(false);
			}
			if (tips != null) {
				int aTip = tips[i];
				if (aTip > 0) {
					tabBarCell.setTipText(aTip + "");
				} else {
					tabBarCell.setTipGone();
				}
			}
		}
		// onClick uses this to ignore taps on the tab that is already selected.
		lastPosition = currentPosition;
	}
	
	//-----------------------------------图片-------------------------------------
	//----------------------------------------------------------------------------
	
	public void setTabViewImage(int[] aResid) {
		titleImage = aResid;
		// Ids come as normal/selected pairs, so 6 ids make 3 cells. A non-null titleImage also
		// sends clicks down the icon path.
		cellSize = aResid.length / 2;
		tabBarLayout.removeAllViews();
		addImageTab();
		setSelectedImageTab(currentPosition);
	}

	private void addImageTab() {

		for (int i = 0; i < cellSize; i++) {
			tabBarCell = new NewTabBarCell(activity, mHomeIcon);
			tabBarCell.setChangedTitleImageToNormal(i);
			tabBarCell.setTag(i);
			tabBarCell.setOnClickListener(this);
			if (tips != null) {
				int aTip = tips[i];
				if (aTip > 0) {
					tabBarCell.setTipText(aTip + "");
				} else {
					tabBarCell.setTipGone();
				}
			}
			tabBarLayout.addView(tabBarCell, layoutParams);
		}
	}

	public void setSelectedImageTab(int aPosition) {
		currentPosition = aPosition;
		currendRealPosition = currentPosition % cellSize;
		for (int i = 0; i < cellSize; i++) {
			tabBarCell = (NewTabBarCell) tabBarLayout.getChildAt(i);
			if (currendRealPosition == i) {
				tabBarCell.setChangedTitleImageToSelected(i);
				tabBarCell.setSelected(true);
				if (isFirst) {
					isFirst = false;
				} else {
					if (tips != null) {
						tips[i] = 0;
					}
				}
			} else {
				tabBarCell.setChangedTitleImageToNormal(i);
				tabBarCell.setSelected(false);
			}
			if (tips != null) {
				int aTip = tips[i];
				if (aTip > 0) {
					tabBarCell.setTipText(aTip + "");
				} else {
					tabBarCell.setTipGone();
				}
			}
		}
		lastPosition = currentPosition;
	}
	
	
	@Override
	public void onClick(View aView) {
		// Keeps the running position in step with the tapped tag. For example, with 4 cells,
		// position 9 (real 1) and tag 3, the result is 3 - 1 + 9 = 11, and 11 % 4 = 3.
		currentPosition = (Integer) aView.getTag() - currendRealPosition + currentPosition;
		if (currentPosition != lastPosition) {
			if (mOnTabListener != null) {
				// Called before the cells are restyled.
				mOnTabListener.onTabClick(aView, lastPosition, currentPosition);
			}
			if (titleImage == null) {
				setSelectedTextTab(currentPosition);
			} else {
				setSelectedImageTab(currentPosition);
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

}

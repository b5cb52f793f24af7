/*
 * Tab cell built on a RelativeLayout: a full-size background image, a horizontally centred icon
 * and a right-aligned count badge. It also has a title text view whose text, colour, background
 * and minimum width callers set. The icon for tab i comes from mHomeIcon at index 2i when normal
 * and 2i+1 when selected. The badge stays hidden until setTipText shows a number.
 */
package com.library.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;

/**
 * 自定义顶部TabCell
 */
public class NewTabBarCell extends RelativeLayout {
	private Context context; 
	private ImageView  titleImageView; //Tab 图片
	private ImageView  bgImageView; //tab背景
	private TextView   titleTextView; //Tab 文字
	private TextView   tipTextView; //Tab 提示数字
	
	private RelativeLayout.LayoutParams layoutParams;
	private TypedArray mHomeIcon;

	public NewTabBarCell(Context aContext) {
		super(aContext);
		init();
	}

	public NewTabBarCell(Context aContext, TypedArray aHomeIcon) {
		super(aContext);
		// Set before init so the icon getters have the array when the cell is built.
		mHomeIcon = aHomeIcon;
		init();
	}

	public NewTabBarCell(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
		init();
	}

	/** 初始化 */
	@SuppressLint("InlinedApi") 
	private void init() {
		context = this.getContext();
		// Used both as the cell's own layout params and, in addCell, for the background image, so
		// that image fills the cell.
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		this.setGravity(Gravity.CENTER);
		this.addCell();
	}

	/***
	 * 添加Cell
	 */
	private void addCell() {

		// 背景阴影
		bgImageView = new ImageView(context);
		this.addView(bgImageView,layoutParams);
		
		// 文字
		titleTextView = new TextView(context);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleTextView.setTextColor(getResources().getColor(R.color.black));
		titleTextView.setGravity(Gravity.CENTER);
		// Default minimum title width, which NewTabBar raises to dip87 when there are only two
		// tabs.
		titleTextView.setMinWidth((int) getResources().getDimension(R.dimen.dip57));
		
		titleImageView = new ImageView(context);
		layoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.addView(titleImageView, layoutParams);
		// dip17 square for the count badge, right-aligned with a 10 px margin.
		layoutParams = new LayoutParams((int) getResources().getDimension(R.dimen.dip17),(int) getResources().getDimension(R.dimen.dip17));
		// 提示
		tipTextView = new TextView(context);
		tipTextView.setTextColor(getResources().getColor(R.color.black));
		tipTextView.setGravity(Gravity.CENTER);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = 10;
		tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTipGone();
		this.addView(tipTextView, layoutParams);
		
	}

	/***
	 * 设置提示文字
	 * @param tipText 
	 */

	public void setTipText(String tipText) {
		tipTextView.setVisibility(VISIBLE);
		tipTextView.setText(tipText);
	}

	/***
	 * 设置背景阴影
	 * @param id
	 */
	public void setImage(final int id) {
		bgImageView.setImageResource(id);
	}

	/***
	 * 设置Tab文字
	 * @param text
	 */
	public void setTitle(final String text) {
		titleTextView.setText(Html.fromHtml(text));
	}
	
	/***
	 * 设置Tab图片
	 * @param index 位置
	 */
	public void setChangedTitleImageToSelected(int index) {
		// Index 2 reads entry 5, and a missing entry gives id 0. Needs the TypedArray constructor,
		// because mHomeIcon is otherwise null.
		titleImageView.setImageResource(mHomeIcon.getResourceId(index * 2 + 1, 0));
	}
	/***
	 * 设置Tab图片
	 * @param index 位置
	 */
	public void setChangedTitleImageToNormal(int index) {
		titleImageView.setImageResource(mHomeIcon.getResourceId(index * 2, 0));
	}

	/**
	 * 显示影藏文字
	 * @param visibility
	 */
	public void setTitleVisible(int visibility) {
		titleTextView.setVisibility(visibility);
	}

	/** 是否显示标记 */
	public void setTipVisible() {
		tipTextView.setVisibility(VISIBLE);
	}

	/** 是否影藏标记 */
	public void setTipGone() {
		tipTextView.setVisibility(GONE);
	}

	
	/** 设置被选中状态 */
	public void setSelect(int aTextColor, int background) {
		// Both arguments are resource ids, a colour and a drawable, so one method serves the
		// selected and unselected styles.
		titleTextView.setTextColor(getResources().getColor(aTextColor));
		titleTextView.setBackgroundResource(background);
	}

	/**
	 * 设置文字最小宽度
	 * @param minWidth
	 */
	public void setTitleMinWidth(int minWidth){
		titleTextView.setMinWidth(minWidth);
	}
}

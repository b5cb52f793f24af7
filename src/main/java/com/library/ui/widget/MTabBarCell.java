/*
 * A single tab cell, a RelativeLayout holding a bottom divider image, a top-right dot, a centred
 * title and a small count badge. Which title view is attached depends on mHomeIcon. With no icon
 * array the text view is added; with one, an icon view is added in its place. Callers then set the
 * text, icon, divider and badge through the setters, and setSelect or setUnSelect recolour the
 * text.
 */
package com.library.ui.widget;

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
import com.cymevel.kit.apk.AppUtil;

/**
 * 自定义顶部TabCell
 */
public class MTabBarCell extends RelativeLayout {
	private Context mContext;
	private TextView mTextView;
	private TextView mTipTextView;
	private ImageView mImageView;
	private ImageView mImageTips;
	private RelativeLayout.LayoutParams mLayoutParams;

	/**
	 * Icon ids in normal/selected pairs; index 2i is normal and 2i+1 is selected for the tab at
	 * position i.
	 */
	private TypedArray mHomeIcon;
	private ImageView titleImageView;
	/** 图像id */
	private final static int ID_IMAGE = 1;
	/** 提示图像id */
	private final static int ID_IMAGE_TIPS = 2;

	public MTabBarCell(Context aContext) {
		super(aContext);
		init();
	}

	public MTabBarCell(Context aContext, TypedArray aHomeIcon) {
		super(aContext);
		// Must be assigned before init runs, because addCell picks icon or text layout from this
		// field.
		mHomeIcon = aHomeIcon;
		init();
	}

	public MTabBarCell(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
		init();
	}

	/** 初始化 */
	private void init() {
		mContext = getContext();
		addCell();
	}

	/***
	 * 添加Cell
	 */
	public void addCell() {
		// The cell fills its slot. mLayoutParams is then replaced for each child, so every child
		// gets its own rules.
		mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(mLayoutParams);
		// 分割线
		mImageView = new ImageView(mContext);
		mImageView.setId(ID_IMAGE);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(mImageView, mLayoutParams);

		mImageTips = new ImageView(mContext);
		mImageTips.setId(ID_IMAGE_TIPS);
		mLayoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		// Puts the dot 6 dp below the top edge and 8 dp in from the right.
		mLayoutParams.setMargins(0, AppUtil.dip2px(mContext, 6), AppUtil.dip2px(mContext, 8), 0);
		mImageTips.setImageResource(R.drawable.qhq_title_tips);
		setImageTipsGone();
		addView(mImageTips, mLayoutParams);
		// 文字
		mTextView = new TextView(mContext);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTextView.setTextColor(getResources().getColor(R.color.color_7f8181));
		mTextView.setGravity(Gravity.CENTER);
		// 图像
		titleImageView = new ImageView(mContext);
		mTextView.setGravity(Gravity.CENTER);
		// Only one of the title text and the title icon is attached. The other is created but
		// stays out of the layout.
		if (mHomeIcon == null) {
			mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(mTextView, mLayoutParams);
		} else {
			mLayoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(titleImageView, mLayoutParams);
		}
		// A square of dip17 on each side for the count badge.
		mLayoutParams = new LayoutParams((int) getResources().getDimension(R.dimen.dip17),(int) getResources().getDimension(R.dimen.dip17));
		// 提示
		mTipTextView = new TextView(mContext);
		mTipTextView.setTextColor(getResources().getColor(R.color.white));
		mTipTextView.setGravity(Gravity.CENTER);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A raw pixel margin, not converted from dp.
		mLayoutParams.rightMargin = 10;
		mTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		// The badge starts hidden until setTipText gives it a number.
		setTipGone();
		addView(mTipTextView, mLayoutParams);
	}

	/**
	 * 可设置数字标签
	 * 
	 * @param aTipCount
	 *            数字次数
	 */
	public void setTipText(String aTipCount) {
		mTipTextView.setVisibility(VISIBLE);
		mTipTextView.setText(aTipCount);
	}

	/**
	 * 设置分割线
	 * 
	 * @param aResid
	 * 
	 * @param aCount
	 *            底部tab总个数
	 */
	public void setImage(final int aResid, final int aCount) {
		int aWidth = AppUtil.getWidth(mContext);
		LayoutParams lp = (LayoutParams) mImageView.getLayoutParams();
		// Stretches the divider to the full screen width, not the cell's share of it.
		lp.width = aWidth;
		lp.height = LayoutParams.WRAP_CONTENT;
		mImageView.setLayoutParams(lp);
		mImageView.setImageResource(aResid);
	}

	/**
	 * 设置背景阴影
	 * 
	 * @param aResid
	 */
	public void setImageBg(final int aResid) {
		mImageView.setBackgroundResource(aResid);
	}

	/**
	 * 设置文字
	 * 
	 * @param aText
	 */
	public void setText(final String aText) {
		// The title is parsed as HTML, so markup in the string is styled and not shown literally.
		mTextView.setText(Html.fromHtml(aText));
	}

	public void setChangedTitleImageToSelected(int position) {

		// For position 2 this reads index 5. A missing entry gives resource id 0. mHomeIcon must
		// be non-null here.
		titleImageView.setImageResource(mHomeIcon.getResourceId(position * 2 + 1, 0));
	}

	public void setChangedTitleImageToNormal(int position) {
		titleImageView.setImageResource(mHomeIcon.getResourceId(position * 2, 0));
	}

	/**
	 * 控制是否显示文字
	 * 
	 * @param aVisibility
	 */
	public void setTextVisible(int aVisibility) {
		mTextView.setVisibility(aVisibility);
	}

	/** 是否显示标记 */
	public void setTipVisible() {
		mTipTextView.setVisibility(VISIBLE);
	}

	/** 是否影藏标记 */
	public void setTipGone() {
		mTipTextView.setVisibility(GONE);
	}

	public void setImageTipsVisible() {
		mImageTips.setVisibility(VISIBLE);
	}

	public void setImageTipsGone() {
		mImageTips.setVisibility(GONE);
	}
	
	public void setImageTipsVisible(String count) {
		// Only the exact string "0" hides the dot, and a null count throws NullPointerException.
		if(count.equals("0")){
			mImageTips.setVisibility(GONE);
		}else{
		mImageTips.setVisibility(VISIBLE);
		}
		
	}
	
	
	/** 设置被选中状态 */
	public void setSelect(int aTextColor) {
		// aTextColor is a colour resource id, not a colour value. Selecting a tab also hides its
		// dot.
		mTextView.setTextColor(getResources().getColor(aTextColor));
		mImageTips.setVisibility(GONE);
	}

	/** 设置不被选中状态 */
	public void setUnSelect(int aTextColor) {
		mTextView.setTextColor(getResources().getColor(aTextColor));
	}
}

package com.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 翻页指示点：每页一个点，当前页的点用选中的图
 */
public class PageControlView extends LinearLayout {
	private int mNormalRes;
	private int mSelectedRes;
	private int mCurrentPage = 0;

	public PageControlView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Shows count dots in place of the ones there, the first one selected.
	 */
	public void addView(int count, int normalRes, int selectedRes) {
		mNormalRes = normalRes;
		mSelectedRes = selectedRes;
		removeAllViews();
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			addView(point, params);
		}
		setCurrentPage(0);
	}

	/** Selects the dot of page; a page past the dots selects none. */
	public void setCurrentPage(int page) {
		mCurrentPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == mCurrentPage ? mSelectedRes : mNormalRes);
		}
	}
}

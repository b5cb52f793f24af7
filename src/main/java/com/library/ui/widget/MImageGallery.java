package com.library.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 图片横向浏览(游戏截图)。放在ViewPager的页里时，用setViewPager交给它那个ViewPager：
 * 手指在图上时ViewPager不翻页，滑动只翻图片。
 */
@SuppressWarnings("deprecation")
public class MImageGallery extends Gallery {
	private ViewPager mViewPager;

	public MImageGallery(Context context) {
		super(context);
	}

	public MImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mViewPager != null) {
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			mViewPager.requestDisallowInterceptTouchEvent(
					action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}

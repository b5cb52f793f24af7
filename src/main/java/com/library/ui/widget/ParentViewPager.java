package com.library.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The outer pager of a tab screen whose pages hold pagers of their own (ChildViewpager): a
 * ViewPager, which leaves a drag to a child that can still scroll that way.
 */
public class ParentViewPager extends ViewPager {

	public ParentViewPager(Context context) {
		super(context);
	}

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

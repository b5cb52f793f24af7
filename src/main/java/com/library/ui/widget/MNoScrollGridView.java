package com.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：高度展开到放下所有格子，用在ScrollView或列表里
 */
public class MNoScrollGridView extends GridView {

	public MNoScrollGridView(Context context) {
		super(context);
	}

	public MNoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest AT_MOST height lets the grid measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

package com.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The game grids of the user center: a grid that shows all its cells without scrolling, as
 * MNoScrollGridView does.
 */
public class MyGridView extends MNoScrollGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

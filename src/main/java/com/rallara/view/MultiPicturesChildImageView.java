package com.rallara.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One picture of a post's picture row or grid.
 */
public class MultiPicturesChildImageView extends ImageView {

	public MultiPicturesChildImageView(Context context) {
		super(context);
	}

	public MultiPicturesChildImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

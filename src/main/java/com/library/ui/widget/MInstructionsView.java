/*
 * Draws a row of position-indicator images in a LinearLayout, with one image marked selected.
 * loadPositionImage rebuilds the images for a given count, and changePositionImage moves the
 * selected mark.
 */
package com.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallara.gamecenter.R;

public class MInstructionsView extends LinearLayout {

	private Context mContext;
	private int mNum = 0;
	private int M_RES_NORMAL = R.drawable.game_detail_instruction_normal;
	private int M_RES_SELECTED = R.drawable.game_detail_instruction_selected;
	
	public MInstructionsView(Context context) {
		super(context);
		mContext = context;
	}

	public MInstructionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * Clears the old images and adds aCount new ones with 6 px side padding, the first one
	 * selected. Example: aCount 3 gives selected, normal, normal.
	 */
	public void loadPositionImage(int aCount){
		mNum = aCount;
		this.removeAllViews();
		for (int i=0; i<mNum; i++) {
			ImageView aImageView = new ImageView(mContext);
			aImageView.setPadding(6, 0, 6, 0);
			if (i==0) {
				aImageView.setImageResource(M_RES_SELECTED);
			}else {
				aImageView.setImageResource(M_RES_NORMAL);
			}
			addView(aImageView);
		}
	}
	
	/**
	 * Loops over the mNum set by the last loadPositionImage. If aPos has no child, no image is
	 * selected and every image is reset to normal.
	 */
	public void changePositionImage(int aPos){
		ImageView aImageView = (ImageView) getChildAt(aPos);
		if (aImageView!=null) {
			aImageView.setImageResource(M_RES_SELECTED);
		}
		for (int i=0; i<mNum; i++) {
			if (i!=aPos) {
				aImageView = (ImageView) getChildAt(i);
				aImageView.setImageResource(M_RES_NORMAL);
			}
		}
		
	}
	
}

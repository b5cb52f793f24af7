/*
 * Shows a list of strings in a focusable PopupWindow centred over a parent view. showPopMenu fills
 * mListView through a PopMenuAdapter and wraps mPopView in a new window. setOnItemListener and
 * dismiss act on those same fields.
 */
package com.library.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rallara.gamecenter.R;

public class MPopMenu {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected PopupWindow mPopWin;
	protected View mPopView;
	protected ListView mListView;
	
	public MPopMenu(Context aContext) {
		mContext = aContext;
		mInflater = LayoutInflater.from(aContext);
		setUpView();
	}
	
	private void setUpView() {
	}
	
	/**
	 * Each call creates a new adapter and a new PopupWindow. The window is focusable, so it takes
	 * key input, and is given a transparent background drawable.
	 */
	public void showPopMenu(View aParentView, String[] resId){
		mListView.setAdapter(new PopMenuAdapter(mContext, 0, resId));
		mListView.requestFocus();
		mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
		mPopWin.showAtLocation(aParentView, Gravity.CENTER, 0, 0) ;
		mPopWin.update();
	}
	
	public void setOnItemListener(AdapterView.OnItemClickListener aOnItemClickListener){
		mListView.setOnItemClickListener(aOnItemClickListener);
	}
	
	/**
	 * Closes the window built by the most recent showPopMenu call.
	 */
	public void dismiss(){
		mPopWin.dismiss();
	}
	
}

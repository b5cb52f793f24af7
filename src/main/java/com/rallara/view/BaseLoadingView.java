/*
 * Switches a loading overlay inside an Activity between loading, error and empty states by
 * toggling the visibility of child layouts found in the Activity's current content view. The views
 * are looked up once at construction, so the Activity's layout must already be set; any view not
 * found stays null and the state methods skip it.
 */
package com.rallara.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.cymevel.kit.apk.AppUtil;

public class BaseLoadingView {
	protected Activity mActivity;

	protected RelativeLayout mLoadingViewLayout;
 
	private String[] mLoadingText = null;
	private TextView mLoadingInfoText;
	private int index = 0;

	protected RelativeLayout mLoadingLayout;
	protected RelativeLayout mErrorLayout;
	protected RelativeLayout mEemptyLayout;
	
	protected Button mBackBtn;
	
	/**
	 * Runs initView from the constructor, so a subclass override of initView executes before the
	 * subclass's own field initializers.
	 */
	public BaseLoadingView(final Activity aActivity ) {
		mActivity = aActivity;
	 
		init();
	}
	
	private void init(){
		initView();
	 
	}
	
	protected void initView() {
		mLoadingText = mActivity
		.getResources()
		.getStringArray(R.array.fl_loading_array_text);
		
		mLoadingViewLayout = (RelativeLayout) mActivity.findViewById(R.id.qhq_loading_layout);
		mLoadingLayout = (RelativeLayout) mActivity.findViewById(R.id.qhq_loading);
		mLoadingInfoText = (TextView) mActivity.findViewById(R.id.fl_loading_text);
		mErrorLayout = (RelativeLayout) mActivity.findViewById(R.id.qhq_loading_error);
		mEemptyLayout = (RelativeLayout) mActivity.findViewById(R.id.qhq_loading_empty);
		mBackBtn = (Button) mActivity.findViewById(R.id.qhq_loading_empty_text);
	 
		if (mLoadingInfoText != null) {
			// Picks an index with AppUtil.getRandomNum over 0 and the array length, and shows that
			// tip after ToDBC conversion; the text is chosen only once per instance.
			index = AppUtil.getRandomNum(0, mLoadingText.length);
			mLoadingInfoText.setText(AppUtil.ToDBC(mLoadingText[index]));
		}
	}
	
	public boolean isShowing(){
		// isShown is true only when the view and all its ancestors are visible, so this can be
		// false even while the overlay itself is VISIBLE.
		return mLoadingViewLayout != null ? mLoadingViewLayout.isShown() : false;
	}
	
	 
	public void startLoad(){
		if (mLoadingViewLayout != null) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		
		if(mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
		
		if(mErrorLayout != null)	{
			mErrorLayout.setVisibility(View.GONE);
		}
		
		if(mEemptyLayout != null) {
			mEemptyLayout.setVisibility(View.GONE);
		}
	}

	public void reStartLoad(){
		// Only reveals the outer container; the loading, error and empty panels keep whatever
		// visibility the last state call gave them.
		if (mLoadingViewLayout != null) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void loadOver(){
		if (mLoadingViewLayout != null) {
			mLoadingViewLayout.setVisibility(View.GONE);
		}
	}
	
	public void showError( final Object object){
		if (mLoadingViewLayout != null) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		
		if(mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		
		if(mErrorLayout != null)	{
			mErrorLayout.setVisibility(View.VISIBLE);
		}
		
		if(mEemptyLayout != null) {
			mEemptyLayout.setVisibility(View.GONE);
		}
	}
	
	public void showEmpty(){
		if (mLoadingViewLayout != null) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		
		if(mLoadingLayout != null) {
			mLoadingLayout.setVisibility(View.GONE);
		}
		
		if(mErrorLayout != null)	{
			mErrorLayout.setVisibility(View.GONE);
		}
		
		if(mEemptyLayout != null) {
			mEemptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void showWhiteEmpty() {
		// Unlike the other methods it dereferences mLoadingViewLayout and mBackBtn without null
		// checks, so both must exist in the layout.
		mLoadingViewLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
		mBackBtn.setVisibility(View.GONE);
	}
}

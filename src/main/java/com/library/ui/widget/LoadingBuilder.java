/*
 * Shows a loading dialog with one tip picked at random from a string array resource. startLoad
 * makes the loading layouts visible and hides the error layout, and show keeps the dialog open
 * when the user touches outside it.
 */
package com.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.cymevel.kit.apk.AppUtil;

public class LoadingBuilder {

	public View mView;
	protected RelativeLayout mLoadingLayout;
	protected RelativeLayout mErrorLayout;
	private TextView	mLoadingInfoText;
	protected RelativeLayout mLoadingViewLayout;
	public Context mContext;
	public Dialog alertDialog;
	private int	index = 0;
	private String[] mLoadingText = null; 
	
	public LoadingBuilder(Context context) {
		this.mContext = context;
		initUI();
	}

	/**
	 * The tip array is read before the views are found, because the random index is drawn from its
	 * length. The index comes from AppUtil.getRandomNum with 0 and the array length, and the
	 * chosen text is passed through AppUtil.ToDBC before display.
	 */
	protected void initUI() {
		mLoadingText =mContext.getResources().getStringArray(R.array.fl_loading_array_text);
		mView = LayoutInflater.from(mContext).inflate(R.layout.fl_game_center_base_loadding_layout, null);
		mLoadingViewLayout = (RelativeLayout) mView.findViewById(R.id.qhq_loading_layout);
		mLoadingLayout = (RelativeLayout) mView.findViewById(R.id.qhq_loading);
		mLoadingInfoText = (TextView) mView.findViewById(R.id.fl_loading_text);
		mErrorLayout = (RelativeLayout) mView.findViewById(R.id.qhq_loading_error);
		
		//随机显示
		if(mLoadingInfoText!=null){
			index =AppUtil.getRandomNum(0, mLoadingText.length);
			mLoadingInfoText.setText(AppUtil.ToDBC(mLoadingText[index]));
		}
		
	}
	
	public Dialog getDialog(){
		return alertDialog;
	}

	/**
	 * Each layout is null-checked because findViewById returns null when the inflated layout lacks
	 * that id.
	 */
	public void startLoad(){
		if(mLoadingViewLayout !=null){
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		if(mLoadingLayout !=null){
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
		if(mErrorLayout !=null){
			mErrorLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Touching outside does not close this dialog, so the loading state stays up until dismiss is
	 * called.
	 */
	public void show() {
		initAlert(mView);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	public void initAlert(View v) {
		alertDialog = new Dialog(mContext, R.style.myDialog);
		alertDialog.show();
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.qhq_alert_transparent_bg);
		alertDialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void dismiss() {
		if (alertDialog != null)
			alertDialog.dismiss();
	}
}

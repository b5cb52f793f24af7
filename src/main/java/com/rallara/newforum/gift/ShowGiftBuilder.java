/*
 * Builds the claimed-gift dialog. The constructor inflates the layout and finds the number text,
 * the in-game button and the close image. The chained setters fill those views, and show or
 * cancelableAndShow wraps the same view in a new Dialog.
 */
package com.rallara.newforum.gift;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.gamecenter.R;

public class ShowGiftBuilder {
	
	public Context mContext;
	public View mView;
	
	public TextView mNumText;
	public Button mInGameBt;
	public ImageView mCloseBt;
	
	public Dialog alertDialog;
	
	
	public ShowGiftBuilder(Context context) {
		mContext = context;
		initUI();
	}
	
	protected void initUI(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.fl_forum_showgift_alter_builder_lay, null);
		mNumText = (TextView) mView.findViewById(R.id.gift_num);
		mInGameBt = (Button) mView.findViewById(R.id.game_alert_builder_okbut);
		mCloseBt = (ImageView) mView.findViewById(R.id.close_bt);
	}
	
	/**
	 * Each setter skips a view the layout lacks, or a null listener, and returns this so calls can
	 * be chained.
	 */
	public ShowGiftBuilder setNumText(String text){
		if(mNumText!=null){
			mNumText.setText(text);
			
		}
		return this;
	}
	public ShowGiftBuilder setInGameButtonListener(View.OnClickListener clickListener){
		if(mInGameBt!=null && clickListener!=null){
			mInGameBt.setOnClickListener(clickListener);
		}
		
		return this;
	}
	
	public ShowGiftBuilder setCloseButtonListener(View.OnClickListener clickListener){
		if(mCloseBt!=null && clickListener!=null){
			mCloseBt.setOnClickListener(clickListener);
		}
		return this;
	}
	
	public void show(){
		// Creates a new Dialog on each call, and touching outside the dialog closes it.
		initAlert(mView);
		alertDialog.setCanceledOnTouchOutside(true);
	}
	
	public void initAlert(View view){
		alertDialog = new Dialog(mContext, R.style.giftDialog);
		alertDialog.show();
		// The dialog is already showing when its window background and content view are set here.
		alertDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.qhq_alert_transparent_bg);// 并且透明，防止影响美观
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Content width is the screen width minus 96 pixels, so 1080 becomes 984, and the height
		// wraps the content.
		alertDialog.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels-96,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void cancelableAndShow() {
		initAlert(mView);
		// Unlike show, this stops the back key from closing the dialog.
		alertDialog.setCancelable(false);
	}
	
	public void dismiss(){
		// alertDialog stays null until show or cancelableAndShow has run, so calling dismiss
		// before then does nothing.
		if(alertDialog!=null){
			alertDialog.dismiss();
		}
	}
}

/*
 * Wraps an inflated message layout with OK and cancel buttons in a Dialog. Callers chain
 * setMessage and the listener setters, then call show, cancelableAndShow or globalShow. Each of
 * these creates a new Dialog, sized to the screen width minus 66 px. Nothing here dismisses on a
 * button tap, so a listener must call dismiss.
 */
package com.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rallara.gamecenter.R;

public class UpdateBuilder {

	public Dialog alertDialog;
	public View mView;
	public Context mContext;
	public TextView mMessageText;
	public Button mOkButton;
	public Button mCancelButton;
	
	public UpdateBuilder(Context context) {
		mContext = context;
		initUI();
	}
	
	protected  void initUI(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.update_builder_layout, null);
		mMessageText = (TextView)mView.findViewById(R.id.game_alert_builer_message);
		mOkButton = (Button)mView.findViewById(R.id.game_alert_builder_okbt);
		mCancelButton = (Button)mView.findViewById(R.id.game_alert_builder_canclebt);
	}
	
	/**
	 * Parsed as HTML, so markup such as bold tags renders styled; the call is skipped if the
	 * layout lacks the text view.
	 */
	public UpdateBuilder setMessage(String message){
		if(mMessageText != null){
			mMessageText.setText(Html.fromHtml(message));
		}
		return this;
	}
	
	/**
	 * Treated as a string resource id.
	 */
	public UpdateBuilder setMessage(int message){
		if(mMessageText != null){
			mMessageText.setText(message);
		}
		return this;
	}
	
	
	/**
	 * A null listener is ignored, so any earlier listener stays set.
	 */
	public UpdateBuilder setOkButtonListener(View.OnClickListener listener){
		if(mOkButton != null && listener != null){
			mOkButton.setOnClickListener(listener);
		}
		return this;
	}
	
	public UpdateBuilder setCancelButtonListener(View.OnClickListener listener){
		if(mCancelButton != null && listener != null){
			mCancelButton.setOnClickListener(listener);
		}
		return this;
	}
	
	public void show(){
		initAlert(mView);
		alertDialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Uses a system alert window, so the dialog can appear from a non-activity context, which
	 * requires the overlay permission. Failures are only printed, so nothing may appear.
	 */
	public void globalShow(){
		initGlobalAlert(mView);
	}
	
	public void initGlobalAlert(View view){
		try {
			alertDialog = new Dialog(mContext);
			Window dialogWindow = alertDialog.getWindow() ;
			// The window type is set before show, because it must be in place before the window is
			// added.
			dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			alertDialog.show();
			dialogWindow.setBackgroundDrawableResource(
					R.drawable.qhq_alert_transparent_bg);
			DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
			// Width is the screen width minus 66 px, so a 1080 px screen gives 1014 px.
			dialogWindow.setLayout(d.widthPixels - 66, ViewGroup.LayoutParams.WRAP_CONTENT);
			alertDialog.setContentView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void initAlert(View view) {
		alertDialog = new Dialog(mContext);
		alertDialog.show();
		alertDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.qhq_alert_transparent_bg);
		DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
		alertDialog.setContentView(view, new ViewGroup.LayoutParams(d.widthPixels- 66,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Neither the back key nor a touch outside closes this dialog; only dismiss does.
	 */
	public void cancelableAndShow(){
		initAlert(mView);
		alertDialog.setCancelable(false); 
	}
	
	/**
	 * Does nothing if no dialog was ever created.
	 */
	public void dismiss(){
		if(alertDialog != null){
			alertDialog.dismiss();
		}
	}
	
	public UpdateBuilder setOnKeyDownListener(View.OnKeyListener listener){
		if(listener != null){
			mView.setOnKeyListener(listener); 
		}
		return this;
	}
}

/*
 * A popup window that can hold one EditText. On dismiss it restores that field's feedback
 * background and 5 dp horizontal padding, then calls an optional dismiss listener. The field
 * reference is dropped after each dismiss, so setEditText must be called again before the next
 * showing.
 */
package com.rallara.menu.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rallara.gamecenter.R;
import com.library.app.App;
import com.cymevel.kit.apk.AppUtil;

public class GamePopupWindow extends PopupWindow{

	private EditText mEditText;
	
	
	public GamePopupWindow(View contentView) {
		super(contentView);
	}

	public GamePopupWindow(int width, int height) {
		super(width, height);
	}

	public GamePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public GamePopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public interface OnDissmissListener {
		void  onDissmiss();
	}
	
	private OnDissmissListener onDissmissListener;
	
	@Override
	public void dismiss() {
		super.dismiss();
		if(mEditText != null ) {
			mEditText.setBackgroundResource(R.drawable.game_feedback_bg);
			mEditText.setPadding(AppUtil.dip2px(App.getContext(), 5), 0, AppUtil.dip2px(App.getContext(), 5), 0);
			// With the reference cleared, a second dismiss skips the restore and only calls the
			// listener.
			mEditText = null;
		}
		// The listener runs after both the window dismissal and the field restore.
		doOnDissmissListener();
	}
	
    
	private void doOnDissmissListener() {
		if(onDissmissListener != null) {
			onDissmissListener.onDissmiss();
		}
	}
	
	public void setEditText(EditText mEditText) {
		this.mEditText = mEditText;
	}
	
    public void setonDissmissListener(OnDissmissListener onDissmissListener) {
    	this.onDissmissListener = onDissmissListener;
    }
	
}

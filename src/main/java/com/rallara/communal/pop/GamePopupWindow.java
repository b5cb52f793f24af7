/*
 * A PopupWindow that, when dismissed, resets an optional bound EditText to the feedback background
 * with 5 dp side padding. It then unbinds the field, so the reset happens once per setEditText
 * call.
 */
package com.rallara.communal.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rallara.dplug.R;
import com.library.app.App;
import com.cymevel.kit.apk.AppUtil;

public class GamePopupWindow extends PopupWindow {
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
	@Override
	public void dismiss() {
		super.dismiss();
		if (mEditText != null) {
			mEditText.setBackgroundResource(R.drawable.game_feedback_bg);
			mEditText.setPadding(AppUtil.dip2px(App.getContext(), 5), 0, AppUtil.dip2px(App.getContext(), 5), 0);
			// Clearing the field means a later dismiss leaves the EditText untouched until
			// setEditText binds it again.
			mEditText = null;
		}
	}
	public void setEditText(EditText mEditText) {
		this.mEditText = mEditText;
	}
}

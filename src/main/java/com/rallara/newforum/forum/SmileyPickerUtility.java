package com.rallara.newforum.forum;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 表情和图片选择面板的辅助方法：屏幕和内容区高度、软键盘的高度和显示隐藏。
 * 面板取软键盘的高度，键盘没有弹出时取屏幕高度的三分之一。
 */
public class SmileyPickerUtility {

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/** The height the keyboard takes now, 0 when it is hidden. */
	private static int getShownKeyboardHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int height = getScreenHeight(activity) - frame.bottom;
		return height > 0 ? height : 0;
	}

	public static int getKeyboardHeight(Activity activity) {
		int height = getShownKeyboardHeight(activity);
		return height > 0 ? height : getScreenHeight(activity) / 3;
	}

	public static boolean isKeyBoardShow(Activity activity) {
		return getShownKeyboardHeight(activity) > 0;
	}

	/** The height left for the content above the keyboard (or the picker in its place). */
	public static int getAppContentHeight(Activity activity) {
		return getScreenHeight(activity) - getStatusBarHeight(activity)
				- getKeyboardHeight(activity);
	}

	public static void showKeyBoard(final View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}

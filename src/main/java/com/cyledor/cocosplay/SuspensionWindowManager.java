/*
 * Keeps at most one dialog, one loading and one game-back window in static fields, each
 * full-screen, focusable and not draggable. The dialog is linked to the loading window, which
 * ensureLoading builds without showing and restoreLoading later shows. Hiding closes a window and,
 * for dialog and loading, clears the field so the next request builds a new one.
 */
package com.cyledor.cocosplay;

import android.graphics.drawable.Drawable;
import android.view.WindowManager.LayoutParams;

import com.cyledor.cocosplay.floatwindow.DialogView;
import com.cyledor.cocosplay.floatwindow.LoadingView;

public class SuspensionWindowManager {

	private static SuspensionWindow dialogWindow;
	private static SuspensionWindow loadingWindow;
	private static SuspensionWindow gameBackWindow;
	
	public static synchronized SuspensionWindow showDialog(int layoutId) {
		return showDialog(layoutId, null);
	}
	
	public static synchronized SuspensionWindow showDialog(int layoutId, 
			DialogView.OnButtonClickListener listener) {
		return showDialog(layoutId, null, listener);
	}
	
	/**
	 * 显示预定义的UI浮窗
	 */
	public static synchronized SuspensionWindow showDialog(int layoutId, String params, 
			DialogView.OnButtonClickListener listener) {
		// An open dialog is returned unchanged unless its DialogView allows auto-hide, in which
		// case it is closed and replaced.
		if (dialogWindow != null && dialogWindow.isShowing()) {
			DialogView dialogView = (DialogView) dialogWindow.getView();
			if (dialogView.isAutoHideBeforeShowEnabled()) {
				dialogWindow.close();
				dialogWindow = null;
			} else {
				return dialogWindow;
			}
		}
		DialogView dialogView = new DialogView(CocosPlay.getActivity());
		dialogWindow = new SuspensionWindow(CocosPlay.getActivity(), 
				dialogView, 
				0, 
				0, 
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,
				true,
				true,
				true,
				false,
				true,
				false,
				CocosPlay.getGameOrientation());
		// Content, layout and listener are set before show. The loading window is created if
		// absent so the dialog can reach it; it may be null when there is no activity.
		dialogView.setDialogContent(params);
		dialogView.update(layoutId);
		dialogView.setOnButtonClickListener(listener);
		dialogView.setCurrentFloatWindow(dialogWindow);
		dialogView.setLoadingFloatWindow(ensureLoading());
		dialogWindow.show();
		return dialogWindow;
	}
	
	/**
	 * 显示Loading
	 * @param backDrawable 背景
	 * @param orientation 布局方向 
	 */
	public static SuspensionWindow showLoading(Drawable backDrawable, int orientation) {
		// Closes any previous loading window, then builds a new one without showing it. Returns
		// null when CocosPlay has no activity.
		SuspensionWindow r = null;
		if (loadingWindow != null) {
			loadingWindow.close();
			loadingWindow = null;
		}
		if (CocosPlay.getActivity() != null) {
			LoadingView loadingView = new LoadingView(CocosPlay.getContext());
			loadingWindow = new SuspensionWindow(CocosPlay.getActivity(), 
					loadingView, 
					0, 
					0, 
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT,
					true,
					true,
					true,
					false,
					true,
					false,
					orientation);
			loadingView.setCurrentFloatWindow(loadingWindow);
			loadingWindow.getView().setBackgroundDrawable(backDrawable);
			// Closing the loading window forwards to CocosPlay.onSuspensionWindowClose.
			loadingWindow.setWindowListener(new DefaultSuspensionWindowListener());
			
			r = loadingWindow;
		}
		return r;
	}
	
	/**
	 * 关闭对话框和LOADING
	 */
	public static void hideAll() {
		hideDialog();
		hideLoading();
	}
	
	public static void hideDialog() {
		if(dialogWindow != null){
			dialogWindow.close();
			dialogWindow = null;
		}
	}
	
	public static void hideLoading() {
		if(loadingWindow != null){
			loadingWindow.close();
			loadingWindow = null;
		}
	}
	public static SuspensionWindow ensureLoading() {
		if(loadingWindow == null){
			// Builds only when absent, using CocosPlay's background and game orientation.
			loadingWindow = showLoading(CocosPlay.getBgDrawable(), CocosPlay.getGameOrientation());
		}
		return loadingWindow;
	}
	
	public static SuspensionWindow getDialog() {
		return dialogWindow;
	}
	
	public static SuspensionWindow showGameBackDialog() {
		if (CocosPlay.getOnPreGameBackListener() != null) {
			CocosPlay.getOnPreGameBackListener().onPreGameBack();
		}
		// The previous window is closed and replaced. hideGameBackDialog closes the window but
		// keeps the reference.
		if (gameBackWindow != null) {
			gameBackWindow.close();
		}
		gameBackWindow = new SuspensionWindow(CocosPlay.getActivity(),
				CocosPlay.getDialogViewOnGameBack(), 
				0, 
				0, 
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT, 
				true,
				true,
				true,
				false,
				true,
				false,
				CocosPlay.getGameOrientation());
		gameBackWindow.show();
		return gameBackWindow;
	}
	
	public static void hideGameBackDialog() {
		if(gameBackWindow != null){
			gameBackWindow.close();
		}
	}

	public static boolean isLoadingShowing() {
		return loadingWindow != null ? loadingWindow.isShowing() : false;
	}
	
	/**
	 * 销毁LOADING UI
	 */
	public static void dismissLoading() {
		if(loadingWindow != null){
			loadingWindow.close();
			loadingWindow = null;
		}
	}
	
	/**
	 * 重新显示LOADING UI
	 */
	public static void restoreLoading() {
		loadingWindow = ensureLoading();
		if (loadingWindow != null) {
			// show adds the view whether or not it is already showing, and swallows any exception
			// from that.
			loadingWindow.show();
		}
	}
	
}

package com.library.ui.core.internal;

/*
 * 滑屏控件的翻屏回调接口
 */
public interface OnScreenChangedListener {
	/*
	 * 翻到了第whichScreen屏(从0开始)
	 */
	public void onScreenChanged(int whichScreen);
}

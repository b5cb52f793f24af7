package com.library.ui.core.internal;

import android.view.View;

/*
 * Tab栏的回调接口
 */
public interface OnTabBarListener {
	/*
	 * 点击了一个tab：上一个位置和当前位置
	 */
	public void onTabClick(View view, int lastPosition, int currentPosition);

	/*
	 * tab从from切换到to
	 */
	public void onTabChanged(int from, int to);

	/*
	 * tab切换结束
	 */
	public void onTabChangeFinished();
}

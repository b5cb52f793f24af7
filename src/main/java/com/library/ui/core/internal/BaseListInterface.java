package com.library.ui.core.internal;

import com.rallara.dplug.downlodInfo.DownTaskInfo;

import java.util.ArrayList;

/*
 * 封装ListView的滚动接口
 */
public interface BaseListInterface {
	/*
	 * 列表数据
	 */
	public ArrayList<BaseListInterface> mList = null;

	/*
	 * 出错回调
	 */
	public void onRefresh(int aForward);

	/*
	 * 下载刷新
	 */
	public void onDownProcess(DownTaskInfo aDi);

	/*
	 * 回调界面函数
	 */
	public void callback(int aType);
}

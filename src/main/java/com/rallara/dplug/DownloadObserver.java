package com.rallara.dplug;

import com.rallara.dplug.downlodInfo.DownTaskInfo;

/**
 * 下载提醒的观察者接口
 * 
 */
public interface DownloadObserver {
	/**
	 * 处理下载提醒通知
	 * 
	 * @param info
	 *            下载信息
	 */
	void process(DownTaskInfo info);
}

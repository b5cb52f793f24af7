package com.cymevel.downplug;

/**
 * 下载状态通知: DownloadService, the application and the screens take a task's status each time
 * the engine reports it.
 */
public interface DownloadNotify {

	void process(TaskStatus aTaskStatus);
}

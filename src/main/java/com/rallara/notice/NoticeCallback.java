/*
 * Declares a no-argument callback fired when notices are updated.
 */
package com.rallara.notice;

public interface NoticeCallback {
	public void onNoticeUpdate();
}

package com.rallara.newforum.forum;

import android.graphics.Bitmap;

import com.rallara.modle.ShareResourceInfo;
import com.rallara.modle.ThreadListItemDetail;
import com.rallara.util.UrlHandler;

/**
 * 分享到微信的帖子网页：标题、描述、缩略图和帖子的分享地址
 */
public class ShareInfoProvider {

	/**
	 * @param desc
	 *            the start of the post's text
	 * @param subject
	 *            the thread's title
	 * @param title
	 *            the forum's name, the title when the thread has none
	 */
	public static ShareResourceInfo getThreadShareInfoToWX(ThreadListItemDetail item, String desc,
			String subject, Bitmap bitmap, String title, String subCoopId, String shareId) {
		ShareResourceInfo info = new ShareResourceInfo();
		info.name = subject == null || subject.length() == 0 ? title : subject;
		info.description = desc;
		info.icon = bitmap;
		info.webpageUrl = UrlHandler.getShareUrl(item.getFid(), item.getTid(), subCoopId, shareId);
		return info;
	}
}

package com.rallara.newforum.forum;

/**
 * 帖子列表行上的评论和赞按钮的回调
 */
public interface ThreadListMenuListener {

	/**
	 * @param position
	 *            the row's index in the list's data
	 * @param index
	 *            the index of the reply under that row when isComment is true
	 * @param isComment
	 *            true when a reply under the row was tapped, false for the row itself
	 */
	void onClickComment(int position, int index, boolean isComment);

	void onClickSetGood(int position);
}

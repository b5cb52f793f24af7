package com.rallara.modle;

/**
 * The post whose comments the comment screen shows: a post of a thread, with its floor
 * ("position") and its date as text.
 */
public class CommentHeaderInfo extends ThreadListItemDetail {
	private String position;
	private String normalDateline;

	public String getPosition() {
		return position;
	}

	public String getNormalDateline() {
		return normalDateline;
	}
}

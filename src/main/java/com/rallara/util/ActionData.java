package com.rallara.util;

import java.io.Serializable;

/**
 * What a forum screen is opened with: the forum, thread and post it is about, and for the post
 * editor its title, send button text and hint. Travels in an Intent as one extra.
 */
public class ActionData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String fid;

	public String tid;

	public String pid;

	public String title;

	public String titleRightText;

	public String contentHintText;

	public String forumTitle;
}

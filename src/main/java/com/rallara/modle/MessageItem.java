package com.rallara.modle;

import java.io.Serializable;

/**
 * What the thread and comment screens open on: the forum, thread and post, the comment
 * ("contentId"), where it was opened from ("0" a forum, "1" the messages), the forum's name for the
 * title, and the reply count known.
 */
public class MessageItem implements Serializable {
	public String fid;
	public String tid;
	public String pid;
	public String contentId;
	public String from;
	public String forumPlateName;
	public String replyCnt;
}

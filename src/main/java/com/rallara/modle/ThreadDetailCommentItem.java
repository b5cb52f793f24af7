package com.rallara.modle;

/**
 * A comment on a post of a thread (a floor in the floor): its author ("islouzhu" "1" for the
 * thread starter), text and date, and what a reply to it sends back (pid, the comment's own id
 * "contentid", "replyType").
 */
public class ThreadDetailCommentItem {
	private String fid;
	private String pid;
	private String contentid;
	private String author;
	private String authorid;
	private String islouzhu;
	private String comment;
	private String normalDateline;
	private String replyType;

	public String getFid() {
		return fid;
	}

	public String getPid() {
		return pid;
	}

	public String getContentid() {
		return contentid;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getIslouzhu() {
		return islouzhu;
	}

	public String getComment() {
		return comment;
	}

	public String getNormalDateline() {
		return normalDateline;
	}

	public String getReplyType() {
		return replyType;
	}
}

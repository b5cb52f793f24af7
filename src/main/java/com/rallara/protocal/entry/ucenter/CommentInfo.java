package com.rallara.protocal.entry.ucenter;

/**
 * A comment on an article, with its author and, for a reply, the comment it answers.
 */
public class CommentInfo {
	public Comment comment = new Comment();
	/** The comment answered; empty when comment.commentPid is "0". */
	public Comment replyComment = new Comment();
	public Member member = new Member();
	/** Whether the reply button shows: not on one's own comments. */
	public boolean isShow;

	public static class Comment {
		public String id = "";
		/** "0" for a comment on the article itself. */
		public String commentPid = "0";
		public String content = "";
		public String commentTime = "";
	}
}

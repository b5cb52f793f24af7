package com.rallara.modle;

import java.util.ArrayList;

/**
 * Answer of getcomment.json: a post ("post", one item) and its comments ("comment").
 */
public class CommentDetailResponse extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private ArrayList<CommentInfo> comment = new ArrayList<CommentInfo>();
		private ArrayList<CommentHeaderInfo> post = new ArrayList<CommentHeaderInfo>();

		public ArrayList<CommentInfo> getComment() {
			return comment;
		}

		public ArrayList<CommentHeaderInfo> getPost() {
			return post;
		}
	}
}

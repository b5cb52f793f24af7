package com.rallara.protocal.parse.flshare.comment;

import com.rallara.protocal.entry.flshare.Comment;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of comment/list: "resourceComment" {commentLevel, commentList}.
 */
public class CommentFriendListResponse extends FlResponseBase {
	public ResourceComment resourceComment = new ResourceComment();

	public CommentFriendListResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("resourceComment")) {
				JSONObject jsonObject = iRootJsonNode.getJSONObject("resourceComment");
				resourceComment.commentLevel = jsonObject.optString("commentLevel", "");
				if (jsonObject.has("commentList")) {
					resourceComment.commentList = ParserUtil.fetchList(jsonObject.getJSONArray("commentList"), Comment.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The page of comments, and the level this user gave the item ("" or "0" when none). */
	public static class ResourceComment {
		public String commentLevel = "";
		public ArrayList<Comment> commentList = new ArrayList<Comment>();
	}
}

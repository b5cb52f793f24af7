package com.rallara.protocal.parse.flshare.comment;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.flshare.CommentRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the comments on an item.
 */
public class CommentFriendListRequest extends FlRequestBase {
	public CommentRequest commentRequest;

	public CommentFriendListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "comment/list";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			return commentRequest == null ? null : ParserUtil.toJson(commentRequest);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

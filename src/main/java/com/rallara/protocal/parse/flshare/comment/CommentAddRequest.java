package com.rallara.protocal.parse.flshare.comment;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.flshare.CommentRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a comment (with its star level) on an item.
 */
public class CommentAddRequest extends FlRequestBase {
	public CommentRequest commentRequest;

	public CommentAddRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "comment/add";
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

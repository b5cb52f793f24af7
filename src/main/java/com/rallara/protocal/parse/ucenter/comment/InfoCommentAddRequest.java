package com.rallara.protocal.parse.ucenter.comment;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.CommentRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Adds a comment to an article, or a reply to one of its comments.
 */
public class InfoCommentAddRequest extends FlRequestBase {
	public CommentRequest request;

	public InfoCommentAddRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/addComment";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

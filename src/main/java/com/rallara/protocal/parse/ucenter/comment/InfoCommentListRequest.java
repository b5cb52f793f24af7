package com.rallara.protocal.parse.ucenter.comment;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.CommentRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * A page of an article's comments.
 */
public class InfoCommentListRequest extends FlRequestBase {
	public CommentRequest request;

	public InfoCommentListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/getComment";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

package com.rallara.protocal.parse.raiders.forum.add;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.raiders.request.Posts;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Replies to a post of a thread.
 */
public class ForumAddReplyRequest extends FlRequestBase {
	public Posts posts;

	public ForumAddReplyRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "forum/addReply";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(posts);
	}
}

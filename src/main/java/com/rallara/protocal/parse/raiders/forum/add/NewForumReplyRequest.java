package com.rallara.protocal.parse.raiders.forum.add;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.raiders.request.NewPosts;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Replies to a thread.
 */
public class NewForumReplyRequest extends FlRequestBase {
	public NewPosts posts;

	public NewForumReplyRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "forum/reply";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(posts);
	}
}

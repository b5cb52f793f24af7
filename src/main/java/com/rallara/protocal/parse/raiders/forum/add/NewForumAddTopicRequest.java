package com.rallara.protocal.parse.raiders.forum.add;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.raiders.request.NewPosts;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Posts a new thread: subject, content, forum and type.
 */
public class NewForumAddTopicRequest extends FlRequestBase {
	public NewPosts posts;

	public NewForumAddTopicRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "forum/addTopic";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(posts);
	}
}

package com.rallara.protocal.parse.raiders.forum.list;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of forum/list: a page of a forum's threads (or the hot threads of all forums) as "forumListTopics".
 */
public class NewForumListResponse extends FlResponseBase {
	public ArrayList<NewTopic> forumListTopics = new ArrayList<NewTopic>();

	public NewForumListResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("forumListTopics")) {
				forumListTopics = ParserUtil.fetchList(iRootJsonNode.getJSONArray("forumListTopics"), NewTopic.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

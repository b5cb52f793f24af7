package com.rallara.protocal.parse.raiders.forum.userInfo;

import com.rallara.protocal.parse.raiders.forum.list.NewTopic;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of forum/userTopic: the member's threads as "userTopics", newest first.
 */
public class UserTopicResponse extends FlResponseBase {
	public ArrayList<NewTopic> userTopics = new ArrayList<NewTopic>();

	public UserTopicResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("userTopics")) {
				userTopics = ParserUtil.fetchList(iRootJsonNode.getJSONArray("userTopics"), NewTopic.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

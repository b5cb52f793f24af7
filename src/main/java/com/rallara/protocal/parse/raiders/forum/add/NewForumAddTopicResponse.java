package com.rallara.protocal.parse.raiders.forum.add;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of forum/addTopic.
 */
public class NewForumAddTopicResponse extends EmptyDataResponse {
	public NewForumAddTopicResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

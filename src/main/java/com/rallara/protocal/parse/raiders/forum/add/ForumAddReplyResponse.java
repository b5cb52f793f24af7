package com.rallara.protocal.parse.raiders.forum.add;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of forum/addReply.
 */
public class ForumAddReplyResponse extends EmptyDataResponse {
	public ForumAddReplyResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

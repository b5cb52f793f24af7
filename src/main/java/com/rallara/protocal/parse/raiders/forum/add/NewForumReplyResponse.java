package com.rallara.protocal.parse.raiders.forum.add;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of forum/reply, and of the thread with a picture posted as a form (multipart).
 */
public class NewForumReplyResponse extends EmptyDataResponse {
	public NewForumReplyResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

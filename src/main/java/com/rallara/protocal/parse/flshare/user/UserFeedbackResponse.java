package com.rallara.protocal.parse.flshare.user;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of user/feedback: the envelope, with tips to show.
 */
public class UserFeedbackResponse extends EmptyDataResponse {
	public UserFeedbackResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

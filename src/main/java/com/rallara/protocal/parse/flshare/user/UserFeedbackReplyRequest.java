package com.rallara.protocal.parse.flshare.user;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * Asks for the feedback dialogue of this device.
 */
public class UserFeedbackReplyRequest extends FlRequestBase {

	public UserFeedbackReplyRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "user/feedbackReply";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

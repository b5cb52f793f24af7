package com.rallara.protocal.parse.flshare.user;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * Asks how many service replies the feedback dialogue holds.
 */
public class UserFeedbackReplyCountRequest extends FlRequestBase {

	public UserFeedbackReplyCountRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "user/feedbackReplyCount";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

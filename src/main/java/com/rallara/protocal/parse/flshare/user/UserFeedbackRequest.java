package com.rallara.protocal.parse.flshare.user;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.fldownload.FeedbackRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's feedback.
 */
public class UserFeedbackRequest extends FlRequestBase {
	public FeedbackRequest request;

	public UserFeedbackRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "user/feedback";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			return request == null ? null : ParserUtil.toJson(request);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

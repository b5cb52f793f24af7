package com.rallara.protocal.parse.flshare.user;

import com.rallara.protocal.entry.fldownload.Feedback;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of user/feedbackReply: "feedbacks", oldest first.
 */
public class UserFeedbackReplyResponse extends FlResponseBase {
	public ArrayList<Feedback> feedbacks = new ArrayList<Feedback>();

	public UserFeedbackReplyResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("feedbacks")) {
				feedbacks = ParserUtil.fetchList(iRootJsonNode.getJSONArray("feedbacks"), Feedback.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

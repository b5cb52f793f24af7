package com.rallara.protocal.parse.flshare.user;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;

/**
 * Reply of user/feedbackReplyCount: "dialognum".
 */
public class UserFeedbackReplyCountResponse extends FlResponseBase {
	public String dialognum = "0";

	public UserFeedbackReplyCountResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("dialognum")) {
				dialognum = iRootJsonNode.getString("dialognum");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

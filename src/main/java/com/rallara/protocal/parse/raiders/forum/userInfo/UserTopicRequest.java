package com.rallara.protocal.parse.raiders.forum.userInfo;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The threads a member started.
 */
public class UserTopicRequest extends FlRequestBase {
	public String uuid = "";

	public UserTopicRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "forum/userTopic";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("uuid", uuid);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

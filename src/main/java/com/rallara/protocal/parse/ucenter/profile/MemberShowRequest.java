package com.rallara.protocal.parse.ucenter.profile;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member's profile by uuid.
 */
public class MemberShowRequest extends FlRequestBase {
	public String memberId = "";

	public MemberShowRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/show";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("memberId", memberId);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

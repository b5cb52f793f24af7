package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether a user name may still be registered.
 */
public class AccountUserNameRequest extends FlRequestBase {
	public String username = "";

	public AccountUserNameRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/checkUserName";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("username", username);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

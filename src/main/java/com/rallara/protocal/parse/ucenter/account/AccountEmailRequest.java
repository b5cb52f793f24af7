package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether a mail box may still be registered.
 */
public class AccountEmailRequest extends FlRequestBase {
	public String email = "";

	public AccountEmailRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/checkEmail";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("email", email);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device's push token for the signed-in account.
 */
public class RegistUserTokenRequest extends FlRequestBase {
	public String token = "";

	public RegistUserTokenRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "uc/registToken";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("token", token);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

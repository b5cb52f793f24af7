package com.rallara.protocal.parse.ucenter.attitude;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The votes on an article, and this user's own.
 */
public class AttitudeGetRequest extends FlRequestBase {
	public String itemId = "";

	public AttitudeGetRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/getAttitude";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("itemId", itemId);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

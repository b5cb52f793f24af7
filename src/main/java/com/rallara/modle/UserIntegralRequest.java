package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's points, from the points server.
 */
public class UserIntegralRequest extends FlRequestBase {
	public String uuid = "";
	public String source = "";

	public UserIntegralRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "integral/count";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("uuid", uuid);
			jo.put("source", source);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

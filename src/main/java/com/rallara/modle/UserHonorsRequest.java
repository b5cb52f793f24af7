package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The honours a member holds on a platform.
 */
public class UserHonorsRequest extends FlRequestBase {
	public String uuid = "";
	public String platid = "";

	public UserHonorsRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "uc/honors";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("uuid", uuid);
			jo.put("platid", platid);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

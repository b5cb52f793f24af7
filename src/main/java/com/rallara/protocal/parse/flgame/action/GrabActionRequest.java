package com.rallara.protocal.parse.flgame.action;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grabs a code of the gift aid.
 */
public class GrabActionRequest extends FlRequestBase {
	public String aid = "";

	public GrabActionRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "action/grab";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("aid", aid);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

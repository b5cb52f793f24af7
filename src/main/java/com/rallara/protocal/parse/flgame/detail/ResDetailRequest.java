package com.rallara.protocal.parse.flgame.detail;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article by its id, with its author.
 */
public class ResDetailRequest extends FlRequestBase {
	public String itemId = "";

	public ResDetailRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/resDetail";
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

package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gifts of a forum's game.
 */
public class GiftListRequest extends FlRequestBase {
	public String itemid = "";
	public String fid = "";
	public String aid = "";

	public GiftListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "forum/gifts";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("itemid", itemid);
			jo.put("fid", fid);
			jo.put("aid", aid);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

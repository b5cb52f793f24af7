package com.rallara.protocal.parse.flgame.gift;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gifts of a game, then the other gifts.
 */
public class GiftListRequest extends FlRequestBase {
	public String itemid = "";

	public GiftListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "qianghao3/qianghaolist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("itemid", itemid);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

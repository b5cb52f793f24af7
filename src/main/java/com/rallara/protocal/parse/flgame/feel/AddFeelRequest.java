package com.rallara.protocal.parse.flgame.feel;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the player's feel (content) of a game.
 */
public class AddFeelRequest extends FlRequestBase {
	public String packagename = "";
	public String content = "";
	public String itemid = "";

	public AddFeelRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "qianghao3/addfeel";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("packagename", packagename);
			jo.put("content", content);
			jo.put("itemid", itemid);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

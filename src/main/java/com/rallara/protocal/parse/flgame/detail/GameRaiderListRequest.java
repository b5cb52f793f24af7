package com.rallara.protocal.parse.flgame.detail;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of a game's raiders.
 */
public class GameRaiderListRequest extends FlRequestBase {
	public String page = "";
	public String itemId = "";

	public GameRaiderListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "raider/list";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("page", page);
			jo.put("itemId", itemId);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

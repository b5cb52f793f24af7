package com.rallara.protocal.parse.flgame.detail;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's detail by its id.
 */
public class GameDetailRequest extends FlRequestBase {
	public String itemid = "";
	public String columnid = "";

	public GameDetailRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "qianghao3/gameinfo";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("itemid", itemid);
			jo.put("columnid", columnid);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

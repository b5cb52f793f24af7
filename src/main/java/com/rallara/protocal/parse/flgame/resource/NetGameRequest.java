package com.rallara.protocal.parse.flgame.resource;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of a topic's games.
 */
public class NetGameRequest extends FlRequestBase {
	public String pageNum = "";
	public String columnId = "";
	public String columnType = "";

	public NetGameRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/resource";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("pageNum", pageNum);
			jo.put("columnId", columnId);
			jo.put("columnType", columnType);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

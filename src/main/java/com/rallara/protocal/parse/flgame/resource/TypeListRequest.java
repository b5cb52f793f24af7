package com.rallara.protocal.parse.flgame.resource;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of a category's games.
 */
public class TypeListRequest extends FlRequestBase {
	public String columnId = "";
	public String columnType = "";
	public String pageNum = "";

	public TypeListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/resource";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("columnId", columnId);
			jo.put("columnType", columnType);
			jo.put("pageNum", pageNum);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

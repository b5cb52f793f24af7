package com.rallara.protocal.parse.flgame.resource;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the recommended games of a column.
 */
public class RecommendGameRequest extends FlRequestBase {
	public String pageNum = "";
	public String columnId = "";
	public String columnType = "";

	public RecommendGameRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/recommend";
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

package com.rallara.protocal.parse.flgame.resource;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the games ranked by downloads.
 */
public class RankListRequest extends FlRequestBase {
	public String pageNum = "";

	public RankListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/top";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("pageNum", pageNum);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.rallara.protocal.parse.flgame.column;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The category columns, each with its first games.
 */
public class ColumnListRequest extends FlRequestBase {
	public String columnId = "";

	public ColumnListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/column";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("columnId", columnId);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

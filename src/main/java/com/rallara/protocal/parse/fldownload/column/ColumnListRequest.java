package com.rallara.protocal.parse.fldownload.column;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Columns by page: the category columns and the topics, each with its first resources.
 */
public class ColumnListRequest extends FlRequestBase {
	public String pageNum = "";

	public ColumnListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/column";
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

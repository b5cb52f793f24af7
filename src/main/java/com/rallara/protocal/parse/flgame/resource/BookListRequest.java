package com.rallara.protocal.parse.flgame.resource;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the games the member booked.
 */
public class BookListRequest extends FlRequestBase {
	public String pageNum = "";
	public String memberId = "";

	public BookListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/bookGameList";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("pageNum", pageNum);
			jo.put("memberId", memberId);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.rallara.protocal.parse.flgame.user;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An editor and the articles they wrote.
 */
public class AuthorInfoRequest extends FlRequestBase {
	public String memberId = "";

	public AuthorInfoRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/authorInfo";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("memberId", memberId);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

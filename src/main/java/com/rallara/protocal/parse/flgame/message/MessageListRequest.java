package com.rallara.protocal.parse.flgame.message;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the messages of a type ("78" system, "79" activities).
 */
public class MessageListRequest extends FlRequestBase {
	public String type = "";
	public String page = "";

	public MessageListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "message/msglist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("type", type);
			jo.put("page", page);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

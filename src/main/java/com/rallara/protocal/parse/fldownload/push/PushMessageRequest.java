package com.rallara.protocal.parse.fldownload.push;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the push message pushid.
 */
public class PushMessageRequest extends FlRequestBase {
	public String pushid = "";

	public PushMessageRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "push/message";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("pushid", pushid);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

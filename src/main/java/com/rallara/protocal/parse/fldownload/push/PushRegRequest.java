package com.rallara.protocal.parse.fldownload.push;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the id the push service gave this device.
 */
public class PushRegRequest extends FlRequestBase {
	public String content = "";

	public PushRegRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "push/reg";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("content", content);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Parses decoded push text as JSON and copies its t, op and id keys into a PushResonseData, which
 * is never null.
 */
package com.melvirex.hpns.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseJsonParser {

	protected JSONObject mJsonObject = null;

	public ResponseJsonParser(String aMessage) {
		initJsonObject(aMessage);
	}

	protected void initJsonObject(String aMessage) {
		try {
			// On invalid JSON the object stays null, and parser() then returns a result whose
			// fields are all empty.
			this.mJsonObject = new JSONObject(aMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public PushResonseData parser() {
		PushResonseData response = new PushResonseData();
		// 消息不是合法的JSON时返回空数据
		if (mJsonObject == null)
			return response;
		try {
			if (mJsonObject.has("t"))
				response.title = mJsonObject.getString("t");
			if (mJsonObject.has("op"))
				response.forward = mJsonObject.getString("op");
			if (mJsonObject.has("id"))
				response.messageId = mJsonObject.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}

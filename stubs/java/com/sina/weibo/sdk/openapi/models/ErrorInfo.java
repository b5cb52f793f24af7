package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Sina Weibo SDK: an API error read from its JSON answer. */
public class ErrorInfo {

	public String error;
	public String error_code;
	public String request;

	public static ErrorInfo parse(String json) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject object = new JSONObject(json == null ? "" : json);
			info.error = object.optString("error");
			info.error_code = object.optString("error_code");
			info.request = object.optString("request");
		} catch (JSONException e) {
			info.error = json;
		}
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code + ", request: " + request;
	}
}

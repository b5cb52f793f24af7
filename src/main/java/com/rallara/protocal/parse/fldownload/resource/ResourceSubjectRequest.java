package com.rallara.protocal.parse.fldownload.resource;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A topic: its column and games (resource/subject).
 */
public class ResourceSubjectRequest extends FlRequestBase {
	public String columnType = "";
	public String columnId = "";

	public ResourceSubjectRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "resource/subject";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("columnType", columnType);
			jo.put("columnId", columnId);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One honour by id.
 */
public class HonorInfoRequest extends FlRequestBase {
	public String honorId = "";

	public HonorInfoRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "uc/honorInfo";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("honorId", honorId);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

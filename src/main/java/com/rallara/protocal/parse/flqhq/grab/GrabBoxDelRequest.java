package com.rallara.protocal.parse.flqhq.grab;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a code from the user's box.
 */
public class GrabBoxDelRequest extends FlRequestBase {
	public String qid = "";
	public String mbid = "";

	public GrabBoxDelRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "qianghao3/deluserqianghao";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("qid", qid);
			jo.put("mbid", mbid);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

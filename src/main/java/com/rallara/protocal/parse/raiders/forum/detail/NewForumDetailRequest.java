package com.rallara.protocal.parse.raiders.forum.detail;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of a thread's posts from offset.
 */
public class NewForumDetailRequest extends FlRequestBase {
	public String fid = "";
	public String tid = "";
	public String offset = "";

	public NewForumDetailRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "forum/detail";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("fid", fid);
			jo.put("tid", tid);
			jo.put("offset", offset);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

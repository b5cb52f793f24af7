package com.rallara.protocal.parse.raiders.forum.list;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of a forum's threads from offset; with no forum, the hot threads of all forums.
 */
public class NewForumListRequest extends FlRequestBase {
	public String fid = "";
	public String offset = "";

	public NewForumListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "forum/list";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("fid", fid);
			jo.put("offset", offset);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.rallara.protocal.parse.raiders.forum.index;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * The forums of the forum home, by platform.
 */
public class NewForumIndexRequest extends FlRequestBase {
	public NewForumIndexRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "forum/index";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

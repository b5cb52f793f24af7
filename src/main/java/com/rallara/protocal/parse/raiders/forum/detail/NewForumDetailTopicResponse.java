package com.rallara.protocal.parse.raiders.forum.detail;

import com.rallara.protocal.parse.raiders.response.NewForumDetail;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of forum/detail: a page of a thread's posts as "forumDetails", the opening post first on the first page.
 */
public class NewForumDetailTopicResponse extends FlResponseBase {
	public ArrayList<NewForumDetail> forumDetails = new ArrayList<NewForumDetail>();

	public NewForumDetailTopicResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("forumDetails")) {
				forumDetails = ParserUtil.fetchList(iRootJsonNode.getJSONArray("forumDetails"), NewForumDetail.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

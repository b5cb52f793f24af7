package com.rallara.protocal.parse.raiders.forum.index;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.raiders.response.ForumPlatInfo;
import com.rallara.protocal.parse.raiders.response.NewIndexInfo;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of forum/index: the platforms as "forumPlatInfoList", each with its head "newIndexInfo"
 * and its forums "indexInfos".
 */
public class NewForumIndexResponse extends FlResponseBase {
	public ArrayList<ForumPlatInfo> forumPlatInfoList = new ArrayList<ForumPlatInfo>();

	public NewForumIndexResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("forumPlatInfoList")) {
				JSONArray jsonArray = iRootJsonNode.getJSONArray("forumPlatInfoList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ForumPlatInfo plat = new ForumPlatInfo();
					if (jsonObject.has("newIndexInfo")) {
						ParserUtil.fetchEntry(jsonObject.getJSONObject("newIndexInfo"), plat.newIndexInfo);
					}
					if (jsonObject.has("indexInfos")) {
						plat.indexInfos = ParserUtil.fetchList(jsonObject.getJSONArray("indexInfos"), NewIndexInfo.class);
					}
					forumPlatInfoList.add(plat);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

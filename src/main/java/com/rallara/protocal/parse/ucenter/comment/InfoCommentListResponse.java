package com.rallara.protocal.parse.ucenter.comment;

import com.rallara.protocal.entry.ucenter.CommentInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of gameCenter/getComment: the page as "commentInfos", each with its "comment", the
 * "replyComment" it answers and its author as "member".
 */
public class InfoCommentListResponse extends FlResponseBase {
	public ArrayList<CommentInfo> commentInfos = new ArrayList<CommentInfo>();

	public InfoCommentListResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("commentInfos")) {
				JSONArray jsonArray = iRootJsonNode.getJSONArray("commentInfos");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CommentInfo info = new CommentInfo();
					info.isShow = jsonObject.optBoolean("isShow");
					if (jsonObject.has("comment")) {
						ParserUtil.fetchEntry(jsonObject.getJSONObject("comment"), info.comment);
					}
					if (jsonObject.has("replyComment")) {
						ParserUtil.fetchEntry(jsonObject.getJSONObject("replyComment"), info.replyComment);
					}
					if (jsonObject.has("member")) {
						ParserUtil.fetchEntry(jsonObject.getJSONObject("member"), info.member);
					}
					commentInfos.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

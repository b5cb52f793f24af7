/*
 * Parses the grab list reply into two lists. Entries from "qianghaoList" go to qianghaoLists, and
 * those from "qianghaoExpiredList" go to qianghaoExpiredList. Both arrays are optional and are
 * parsed by the same per-item reader, fetchQianghaoItem, which takes four string fields.
 */
package com.rallara.protocal.parse.flgame.grab;

import com.rallara.protocal.entry.flgame.GrabListInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 *抢号列表反回包
 */
public class GrabListResponse extends FlResponseBase {
	/**
	 * 正在抢号列表
	 */
	public ArrayList<GrabListInfo> qianghaoLists = null;
	/**
	 * 已经过期抢号列表
	 */
	public ArrayList<GrabListInfo> qianghaoExpiredList = null;
	
	public GrabListResponse(DataCollection dataSource) {
		super(dataSource);
		// The lists are created here rather than left null, so callers can iterate them even when
		// a key is absent from the reply.
		qianghaoLists = new ArrayList<GrabListInfo>();
		qianghaoExpiredList = new ArrayList<GrabListInfo>();
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("qianghaoList")) {
				fetchQianghaoList();
			}
			// The active list is parsed first, and both calls share one try block. A JSONException
			// in the active list therefore skips the expired list entirely.
			if (iRootJsonNode.has("qianghaoExpiredList")) {
				fetchQianghaoExpiredList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 拉取正在抢号列表
	 * @throws JSONException
	 */
	private void fetchQianghaoList() throws JSONException{
		JSONArray jsonArray = iRootJsonNode.getJSONArray("qianghaoList");
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jo = jsonArray.getJSONObject(i);
			GrabListInfo qianghaoList = fetchQianghaoItem(jo);
			qianghaoLists.add(qianghaoList);
		}
	}
	
	/**
	 * 拉取过期抢号列表
	 * @throws JSONException
	 */
	private void fetchQianghaoExpiredList() throws JSONException{
		JSONArray jsonArray = iRootJsonNode.getJSONArray("qianghaoExpiredList");
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jo = jsonArray.getJSONObject(i);
			GrabListInfo qianghaoList = fetchQianghaoItem(jo);
			qianghaoExpiredList.add(qianghaoList);
		}
	}
	
	/**
	 * Each of the four keys is required. getString throws on a missing one, so that element and
	 * every later one in the same array are not added.
	 */
	private GrabListInfo fetchQianghaoItem(JSONObject jo) throws JSONException{
		GrabListInfo qianghaoList = new GrabListInfo();
		qianghaoList.qid = jo.getString("qid");
		qianghaoList.iconPic = jo.getString("iconPic");
		qianghaoList.subject = jo.getString("subject");
		qianghaoList.resourceInfo = jo.getString("resourceInfo");
		return qianghaoList;
	}

}

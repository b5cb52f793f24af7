/*
 * Parses the grab detail reply. fetchData checks for the "qianghaoInfo" object, and
 * fetchGrabDetailInfo copies its string fields into the preallocated grabDetailInfo.
 * fetchGameDownDetail then fills the nested download details from "gameDownloadDetail". Without
 * the key, grabDetailInfo keeps its defaults.
 */
package com.rallara.protocal.parse.flgame.grab;

import com.rallara.protocal.entry.flgame.GrabDetailInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 *抢号详情接口反回包
 */
public class GrabDetailResponse extends FlResponseBase {

	public GrabDetailInfo grabDetailInfo = new GrabDetailInfo();
	public GrabDetailResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			// A JSONException from any required key is printed and swallowed. Fields set before
			// the failing key stay filled, and later ones keep their defaults.
			if (iRootJsonNode.has("qianghaoInfo")) {
				fetchGrabDetailInfo();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析抢号详情反回包
	 * @throws JSONException
	 */
	private void fetchGrabDetailInfo() throws JSONException{
		JSONObject jo = iRootJsonNode.getJSONObject("qianghaoInfo");
		grabDetailInfo.currentStatus = jo.getString("currentStatus");
		grabDetailInfo.description = jo.getString("description");
		grabDetailInfo.icon = jo.getString("icon");
		grabDetailInfo.isGetNumber = jo.getString("isGetNumber");
		grabDetailInfo.isYuding = jo.getString("isYuding");
		grabDetailInfo.itemId = jo.getString("itemId");
		grabDetailInfo.noticeInfo = jo.getString("noticeInfo");
		grabDetailInfo.numberInfo = jo.getString("numberInfo");
		grabDetailInfo.qid = jo.getString("qid");
		grabDetailInfo.status = jo.getString("status");
		grabDetailInfo.title = jo.getString("title");
		
		// The nested object is read last. If it is missing, the top-level fields are already set
		// but gameDownDetail is left untouched.
		JSONObject temp = jo.getJSONObject("gameDownloadDetail");
		fetchGameDownDetail(temp);
	}
	
	/**
	 * 解析游戏的下载请求
	 * @param jo
	 * @throws JSONException
	 */
	private void fetchGameDownDetail(JSONObject jo) throws JSONException{
		// Reads isDownLoad but not size, the reverse of the box list parser in
		// GrabBoxListResponse.
		grabDetailInfo.gameDownDetail.downUrl = jo.getString("downUrl");
		grabDetailInfo.gameDownDetail.itemId = jo.getString("itemId");
		grabDetailInfo.gameDownDetail.name = jo.getString("name");
		grabDetailInfo.gameDownDetail.packageName = jo.getString("packageName");
		grabDetailInfo.gameDownDetail.isDownLoad = jo.getString("isDownLoad");
		grabDetailInfo.gameDownDetail.version = jo.getString("version");
	}

}

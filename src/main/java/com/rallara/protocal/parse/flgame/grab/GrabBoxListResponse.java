/*
 * Parses the user's box list reply. fetchData looks for the "userQianghao" array, and
 * fetchUserGrabList walks it. fetchUserGrabInfo turns each element into a GrabBoxInfo, and
 * fetchGameDownDetail fills that entry's nested download details. Results collect in
 * userGrabInfos, which starts empty, so a reply without the array yields an empty list. Any
 * JSONException stops parsing and is only printed.
 */
package com.rallara.protocal.parse.flgame.grab;

import com.rallara.protocal.entry.flgame.GrabBoxInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 *用户的空盒列表的反回包
 */
public class GrabBoxListResponse extends FlResponseBase {
	public ArrayList<GrabBoxInfo> userGrabInfos = new ArrayList<GrabBoxInfo>();
	public GrabBoxListResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if(iRootJsonNode.has("userQianghao")) {
				fetchUserGrabList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 拉取用户空盒列表
	 * @throws JSONException
	 */
	private void fetchUserGrabList() throws JSONException{
		JSONArray array = iRootJsonNode.getJSONArray("userQianghao");
		int length = array.length();
		// Entries are added one at a time. If the third of five elements lacks a required key, the
		// exception ends the loop and the list keeps only the first two.
		for(int i = 0; i < length; i++){
			JSONObject jo = array.getJSONObject(i);
			GrabBoxInfo userGrabInfo = fetchUserGrabInfo(jo);
			userGrabInfos.add(userGrabInfo);
		}
	}
	
	/**
	 * 解析用户空盒接口
	 * @param jo
	 * @return
	 * @throws JSONException
	 */
	private GrabBoxInfo fetchUserGrabInfo(JSONObject jo) throws JSONException{
		GrabBoxInfo userGrabInfo = new GrabBoxInfo();
		userGrabInfo.mbid = jo.getString("mbid");
		userGrabInfo.qid = jo.getString("qid");
		userGrabInfo.icon = jo.getString("icon");
		userGrabInfo.name = jo.getString("name");
		userGrabInfo.time = jo.getString("time");
		userGrabInfo.number = jo.getString("number");
		
		// gameDownloadDetail is required: getJSONObject throws if it is missing, and the entry
		// being built is then never added.
		JSONObject temp = jo.getJSONObject("gameDownloadDetail");
		fetchGameDownDetail(temp, userGrabInfo);
		return userGrabInfo;
	}
	
	/**
	 * 解析下载请求
	 * @param jo
	 * @param grabDetailInfo
	 * @throws JSONException
	 */
	private void fetchGameDownDetail(JSONObject jo, GrabBoxInfo grabDetailInfo) throws JSONException{
		// Writes into the gameDownDetail object already held by the GrabBoxInfo. This reader takes
		// size but not isDownLoad, unlike the detail parser in GrabDetailResponse.
		grabDetailInfo.gameDownDetail.itemId = jo.getString("itemId");
		grabDetailInfo.gameDownDetail.size = jo.getString("size");
		grabDetailInfo.gameDownDetail.packageName = jo.getString("packageName");
		grabDetailInfo.gameDownDetail.name = jo.getString("name");
		grabDetailInfo.gameDownDetail.version = jo.getString("version");
		grabDetailInfo.gameDownDetail.downUrl = jo.getString("downUrl");
	}

}

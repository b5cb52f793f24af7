/*
 * Fills one ServerDetailInfo from the root JSON node parsed by the base class. fetchData acts only
 * when the root has a gameServerInfo key. fetchGameServerInfo then copies the string fields and
 * hands the nested gameDownloadDetail object to fetchGameDownDetail. A missing key or a non-string
 * value throws a JSONException, which fetchData catches and prints. Fields assigned before the
 * failure keep their new values, and the rest stay as constructed.
 */
package com.rallara.protocal.parse.flgame.kaifu;

import com.rallara.protocal.entry.flgame.ServerDetailInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开服信息详情请求响应
 */
public class ServerDetailResponse extends FlResponseBase{
	
	/**
	 * Created here, so callers get an object even when the response has no gameServerInfo.
	 */
	public ServerDetailInfo serverDetailInfo = new ServerDetailInfo();

	public ServerDetailResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if(iRootJsonNode.has("gameServerInfo")) {
				fetchGameServerInfo();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void fetchGameServerInfo() throws JSONException {
		JSONObject sObject = iRootJsonNode.getJSONObject("gameServerInfo");
		
		serverDetailInfo.description = sObject.getString("description");
		serverDetailInfo.id = sObject.getString("id");
		serverDetailInfo.gameName = sObject.getString("gameName");
		serverDetailInfo.icon = sObject.getString("icon");
		serverDetailInfo.itemId = sObject.getString("itemId");
		serverDetailInfo.qid = sObject.getString("qid");
		serverDetailInfo.startTime = sObject.getString("startTime");
		serverDetailInfo.type = sObject.getString("type");
		serverDetailInfo.status = sObject.getString("status");
		serverDetailInfo.serverInfo = sObject.getString("serverInfo");
		
		// getJSONObject throws if gameDownloadDetail is absent, which stops parsing after all the
		// top-level fields are already set.
		JSONObject gObject = sObject.getJSONObject("gameDownloadDetail");
		fetchGameDownDetail(gObject);
	}
	
	private void fetchGameDownDetail(JSONObject aObj) throws JSONException {
		serverDetailInfo.gameDownDetail.downUrl = aObj.getString("downUrl");
		serverDetailInfo.gameDownDetail.itemId = aObj.getString("itemId");
		serverDetailInfo.gameDownDetail.name = aObj.getString("name");
		serverDetailInfo.gameDownDetail.packageName = aObj.getString("packageName");
		serverDetailInfo.gameDownDetail.isDownLoad = aObj.getString("isDownLoad");
		serverDetailInfo.gameDownDetail.version = aObj.getString("version");
	}
}

/*
 * Turns the gameServerList array in the parsed root node into ServerList entries, appended in
 * array order. fetchData calls fetchGameServerList only when that key exists. Each element goes
 * through fetchServerList, which reads five string fields.
 */
package com.rallara.protocal.parse.flgame.kaifu;

import com.rallara.protocal.entry.flgame.ServerList;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开服列表请求响应
 */
public class ServerListResponse extends FlResponseBase{
	
	public ArrayList<ServerList> gameServerList;

	public ServerListResponse(DataCollection aDataSource) {
		super(aDataSource);
		// Empty until fetchData runs, and stays empty when the key is missing.
		gameServerList = new ArrayList<ServerList>();
	}

	@Override
	protected void fetchData() {
		try {
			if(iRootJsonNode.has("gameServerList")) {
				fetchGameServerList();
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void fetchGameServerList() throws JSONException {
		JSONArray jsonArray = iRootJsonNode.getJSONArray("gameServerList");
		int length = jsonArray.length();
		for (int i=0; i<length; ++i) {
			ServerList server = fetchServerList( jsonArray.getJSONObject(i) );
			// A JSONException on any element ends the loop. Entries added before it stay in the
			// list, so a failed parse can leave a partial list.
			gameServerList.add(server);
		}
	}
	
	private ServerList fetchServerList(JSONObject aObj) throws JSONException {
		ServerList server = new ServerList();
		
		server.id = aObj.getString("id");
		server.gameName = aObj.getString("gameName");
		server.iconPic = aObj.getString("iconPic");
		server.summary = aObj.getString("summary");
		server.startTime = aObj.getString("startTime");
		
		return server;
	}
}

/*
 * Builds the JSON body for the paged game-server list call, sending the page field under the fixed
 * action.
 */
package com.rallara.protocal.parse.flgame.kaifu;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开服列表请求
 */
public class ServerListRequest extends FlRequestBase{
	
	/**
	 * Starts at "1"; set it before the body is built to ask for a later page.
	 */
	public String page = "1";
	
	public ServerListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "qianghao3/gameserverlist";
	}
	@Override
	protected JSONObject getCommandInfo() {

		JSONObject serverInfo = null;

		try {
			serverInfo = new JSONObject();
			serverInfo.put( "page", page);
			
		} catch (JSONException e) {
			e.printStackTrace();
			serverInfo = null;
		}
		return serverInfo;
	}
}

/*
 * Builds the JSON body for the game-server detail call: the constructor fixes the action path, and
 * getCommandInfo wraps the public id field.
 */
package com.rallara.protocal.parse.flgame.kaifu;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开服信息详情请求
 */
public class ServerDetailRequest extends FlRequestBase{
	
	public String id = "";

	public ServerDetailRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "qianghao3/gameserverinfo";
	}

	@Override
	protected JSONObject getCommandInfo() {

		JSONObject serverInfo = null;

		try {
			serverInfo = new JSONObject();
			serverInfo.put( "id", id );
			
		} catch (JSONException e) {
			e.printStackTrace();
			// If put throws, the method returns null rather than a half-filled object.
			serverInfo = null;
		}
		return serverInfo;
	}
}

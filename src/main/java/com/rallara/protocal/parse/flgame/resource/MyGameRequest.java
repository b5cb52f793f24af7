package com.rallara.protocal.parse.flgame.resource;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The games among the installed apps (installedApp: their package names, comma separated).
 */
public class MyGameRequest extends FlRequestBase {
	public String installedApp = "";

	public MyGameRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/shortcut";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("installedApp", installedApp);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

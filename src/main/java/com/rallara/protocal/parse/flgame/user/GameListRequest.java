package com.rallara.protocal.parse.flgame.user;

import com.rallara.protocal.entry.fldownload.InstalledResource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.flgame.resource.ResourceUpdateRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's games: those among the installed apps.
 */
public class GameListRequest extends FlRequestBase {
	public ArrayList<InstalledResource> installedResourceList = new ArrayList<InstalledResource>();
	public String memberId = "";

	public GameListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/myGame";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("installedResourceList", ResourceUpdateRequest.toJson(installedResourceList));
			jo.put("memberId", memberId);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

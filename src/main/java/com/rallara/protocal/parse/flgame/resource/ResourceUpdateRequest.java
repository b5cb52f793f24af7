package com.rallara.protocal.parse.flgame.resource;

import com.rallara.protocal.entry.fldownload.InstalledResource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The games among the installed apps that have a newer version.
 */
public class ResourceUpdateRequest extends FlRequestBase {
	public ArrayList<InstalledResource> installedResourceList = new ArrayList<InstalledResource>();

	public ResourceUpdateRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "resource/update";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("installedResourceList", toJson(installedResourceList));
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The installed apps as the requests that carry them send them. */
	public static JSONArray toJson(ArrayList<InstalledResource> installedResources) throws JSONException {
		JSONArray array = new JSONArray();
		for (InstalledResource installedResource : installedResources) {
			array.put(ParserUtil.toJson(installedResource));
		}
		return array;
	}
}

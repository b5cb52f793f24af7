package com.rallara.protocal.parse.flgame.gift;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gifts of the installed games (packageNames: comma separated), then the other gifts.
 */
public class NewGiftListRequest extends FlRequestBase {
	public String packageNames = "";

	public NewGiftListRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "qianghao3/qianghaolist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("packageNames", packageNames);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Request for the user's box list under action "qianghao3/userqianghao". It sends the mid and page
 * values as strings, and returns null if building the JSON fails.
 */
package com.rallara.protocal.parse.flgame.grab;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 *用户的空盒列表
 */
public class GrabBoxListRequest extends FlRequestBase {

	/**
	 * 获取手机的mid标识
	 */
	public String mid = "";
	/**
	 * Page value as a string. Unlike GrabListRequest it defaults to empty, so an unset page is
	 * sent as "".
	 */
	public String page = "";
	
	public GrabBoxListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "qianghao3/userqianghao";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jo = null;
		
		try {
			jo = new JSONObject();
			jo.put("mid", mid);
			jo.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
			jo = null;
		}

		return jo;
	}
}

/*
 * Request for the grab list under action "qianghao3/qianghaolist", sending only a page value. page
 * defaults to "1", so an unset request sends "1"; a building failure returns null.
 */
package com.rallara.protocal.parse.flgame.grab;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 *游戏抢号列表
 */
public class GrabListRequest extends FlRequestBase {
	public String page = "1";
	
	public GrabListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "qianghao3/qianghaolist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jo = null;
		
		try {
			jo = new JSONObject();
			jo.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
			jo = null;
		}

		return jo;
	}

}

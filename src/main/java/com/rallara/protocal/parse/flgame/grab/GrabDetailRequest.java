/*
 * Request for one grab detail under action "qianghao3/qianghaoinfo", identified by qid, which
 * defaults to an empty string. A JSONException while building makes getCommandInfo return null.
 */
package com.rallara.protocal.parse.flgame.grab;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 *游戏抢号详情
 */
public class GrabDetailRequest extends FlRequestBase {
	public String qid = "";
	
	public GrabDetailRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "qianghao3/qianghaoinfo";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jo = null;
		
		try {
			jo = new JSONObject();
			jo.put("qid", qid);
		} catch (JSONException e) {
			e.printStackTrace();
			jo = null;
		}

		return jo;
	}

}

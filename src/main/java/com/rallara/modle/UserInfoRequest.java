package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member's forum profile (nickname, level, avatar) by uuid.
 */
public class UserInfoRequest extends FlRequestBase {
	private String uuid = "";

	public UserInfoRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "uc/userInfo";
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("uuid", uuid);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

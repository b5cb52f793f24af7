package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the member's forum profile: nickname, gender and avatar.
 */
public class MemberModifyInfoRequest extends FlRequestBase {
	public UserInfo mUserInfo;

	public MemberModifyInfoRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "uc/modifyInfo";
	}

	@Override
	protected JSONObject getCommandInfo() {
		if (mUserInfo == null) {
			return null;
		}
		try {
			JSONObject jo = new JSONObject();
			jo.put("uuid", mUserInfo.mUUid);
			jo.put("nickname", mUserInfo.flnickname);
			jo.put("gender", mUserInfo.gender);
			jo.put("userface", mUserInfo.userFace);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

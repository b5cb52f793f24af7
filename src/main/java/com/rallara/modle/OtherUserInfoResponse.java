package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;

import org.json.JSONObject;

/**
 * Reply of uc/userInfo for a profile page: the member shown as "userInfo" (any member; the
 * envelope's "member" comes only for one's own).
 */
public class OtherUserInfoResponse extends FlResponseBase {
	/** null when the reply has no profile. */
	public UserInfo mUserInfo;

	public OtherUserInfoResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		JSONObject jsonObject = iRootJsonNode.optJSONObject("userInfo");
		if (jsonObject != null) {
			mUserInfo = new UserInfo();
			mUserInfo.mUUid = jsonObject.optString("uuid");
			mUserInfo.flnickname = jsonObject.optString("nickname");
			mUserInfo.gender = jsonObject.optString("gender");
			mUserInfo.userFace = jsonObject.optString("userface");
			mUserInfo.levle = jsonObject.optString("level");
			mUserInfo.maxCount = jsonObject.optString("maxcount");
			mUserInfo.nowCount = jsonObject.optString("nowcount");
		}
	}
}

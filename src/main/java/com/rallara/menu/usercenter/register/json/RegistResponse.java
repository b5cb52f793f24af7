package com.rallara.menu.usercenter.register.json;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONObject;

/**
 * Reply of member/regist for the register screen: the new account's properties and "member".
 */
public class RegistResponse extends FlResponseBase {
	private String nickname = "";

	public RegistResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		JSONObject member = iRootJsonNode.optJSONObject("member");
		if (member != null) {
			nickname = member.optString("nickname", "");
		}
	}

	/** Keeps the new account's nickname as the forum nickname. */
	public void saveNickName() {
		UserData.setFLNickname(iDataSource.Context(), nickname);
	}
}

package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * Signs the account out.
 */
public class AccountLogoutRequest extends FlRequestBase {
	public AccountLogoutRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/logout";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

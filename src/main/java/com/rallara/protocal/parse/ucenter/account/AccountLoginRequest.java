package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Signs in with a user name (or mail box) and password.
 */
public class AccountLoginRequest extends FlRequestBase {
	public MemberRequest request;

	public AccountLoginRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/login";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

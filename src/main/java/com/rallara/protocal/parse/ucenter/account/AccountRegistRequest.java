package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Registers an account: a user name or a mail box, and a password.
 */
public class AccountRegistRequest extends FlRequestBase {
	public MemberRequest request;

	public AccountRegistRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/regist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

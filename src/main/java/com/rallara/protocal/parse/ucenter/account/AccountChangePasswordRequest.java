package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Changes the signed-in account's password: the old one and the new one.
 */
public class AccountChangePasswordRequest extends FlRequestBase {
	public MemberRequest request;

	public AccountChangePasswordRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/changePassword";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

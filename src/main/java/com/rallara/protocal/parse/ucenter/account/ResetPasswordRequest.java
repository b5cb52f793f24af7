package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Sets a new password for an account that forgot its own, with the check code sent to it.
 */
public class ResetPasswordRequest extends FlRequestBase {
	public MemberRequest request;

	public ResetPasswordRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/resetPassword";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

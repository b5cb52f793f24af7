package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Checks a code sent before and, when it matches, binds the phone or mail box to the account.
 */
public class VerifyCheckCodeRequest extends FlRequestBase {
	public MemberRequest request;

	public VerifyCheckCodeRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/verifyCheckCode";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

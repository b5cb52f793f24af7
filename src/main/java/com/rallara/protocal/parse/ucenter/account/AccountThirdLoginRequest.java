package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Signs in with a third-party account: its service (sourceid), id and profile.
 */
public class AccountThirdLoginRequest extends FlRequestBase {
	public MemberRequest request;

	public AccountThirdLoginRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/thirdLogin";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

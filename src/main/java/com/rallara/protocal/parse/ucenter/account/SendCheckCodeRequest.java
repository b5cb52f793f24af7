package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Sends a check code to the phone or mail box given.
 */
public class SendCheckCodeRequest extends FlRequestBase {
	public MemberRequest request;

	public SendCheckCodeRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/sendCheckCode";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

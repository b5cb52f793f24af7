package com.rallara.protocal.parse.ucenter.profile;

import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Saves the signed-in member's profile.
 */
public class ModifyUserInfoRequest extends FlRequestBase {
	public Member member;

	public ModifyUserInfoRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/modify";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(member);
	}
}

package com.rallara.protocal.parse.ucenter.profile;

import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * Reply of member/show: the member's profile as "profile".
 */
public class MemberShowResponse extends FlResponseBase {
	public Member member = new Member();

	public MemberShowResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("profile")) {
				ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("profile"), member);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

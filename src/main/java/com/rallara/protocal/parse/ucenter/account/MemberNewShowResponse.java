package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.entry.ucenter.NewMember;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * Reply of member/show for the forum's user center: the member as "profile".
 */
public class MemberNewShowResponse extends FlResponseBase {
	public NewMember member = new NewMember();

	public MemberNewShowResponse(DataCollection aDataSource) {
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

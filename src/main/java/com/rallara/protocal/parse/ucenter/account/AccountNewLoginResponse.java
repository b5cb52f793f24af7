package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.entry.ucenter.NewMember;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * Reply of member/login for the forum's login screen: the account as "member".
 */
public class AccountNewLoginResponse extends FlResponseBase {
	public NewMember member = new NewMember();

	public AccountNewLoginResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("member")) {
				ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("member"), member);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

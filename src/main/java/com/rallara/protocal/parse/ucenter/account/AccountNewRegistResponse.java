package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of member/regist for the forum's register screen: the new account's properties.
 */
public class AccountNewRegistResponse extends EmptyDataResponse {
	public AccountNewRegistResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of member/checkUserName: code 0 when the user name is free; tips says so either way.
 */
public class AccountUserNameResponse extends EmptyDataResponse {
	public AccountUserNameResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

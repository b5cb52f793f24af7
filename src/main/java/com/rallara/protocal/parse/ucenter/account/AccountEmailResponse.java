package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of member/checkEmail: code 0 when the mail box is free.
 */
public class AccountEmailResponse extends EmptyDataResponse {
	public AccountEmailResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

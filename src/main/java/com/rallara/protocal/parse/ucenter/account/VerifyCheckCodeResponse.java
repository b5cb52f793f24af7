package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of member/verifyCheckCode: the properties with the account bound.
 */
public class VerifyCheckCodeResponse extends EmptyDataResponse {
	public VerifyCheckCodeResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

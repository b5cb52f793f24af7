package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of member/sendCheckCode.
 */
public class SendCheckCodeResponse extends EmptyDataResponse {
	public SendCheckCodeResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

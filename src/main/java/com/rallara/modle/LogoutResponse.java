package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of uc/logout: the properties of no account.
 */
public class LogoutResponse extends EmptyDataResponse {
	public LogoutResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

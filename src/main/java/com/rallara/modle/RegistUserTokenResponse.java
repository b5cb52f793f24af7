package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of uc/registToken.
 */
public class RegistUserTokenResponse extends EmptyDataResponse {
	public RegistUserTokenResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of uc/userInfo for the signed-in member: the envelope's "member" updates the stored profile.
 */
public class UserInfoResponse extends EmptyDataResponse {
	public UserInfoResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

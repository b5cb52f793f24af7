package com.rallara.protocal.parse.ucenter.profile;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of member/modify.
 */
public class ModifyUserInfoResponse extends EmptyDataResponse {
	public ModifyUserInfoResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of uc/modifyInfo.
 */
public class MemberModifyInfoResponse extends EmptyDataResponse {
	public MemberModifyInfoResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

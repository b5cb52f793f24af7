package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of the avatar upload of the forum's profile screen (multipart).
 */
public class MemberNewModifyInfoResponse extends EmptyDataResponse {
	public MemberNewModifyInfoResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

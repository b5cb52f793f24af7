package com.rallara.protocal.parse.fldownload.push;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of push/open: the envelope only.
 */
public class PushOpenResponse extends EmptyDataResponse {
	public PushOpenResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

package com.rallara.protocal.parse.fldownload.push;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of push/reg: the envelope only.
 */
public class PushRegResponse extends EmptyDataResponse {
	public PushRegResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

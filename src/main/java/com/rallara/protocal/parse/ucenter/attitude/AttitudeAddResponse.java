package com.rallara.protocal.parse.ucenter.attitude;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of gameCenter/addAttitude.
 */
public class AttitudeAddResponse extends EmptyDataResponse {
	public AttitudeAddResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

package com.rallara.protocal.parse.flqhq.grab;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of qianghao3/deluserqianghao: the envelope only.
 */
public class GrabBoxDelResponse extends EmptyDataResponse {
	public GrabBoxDelResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

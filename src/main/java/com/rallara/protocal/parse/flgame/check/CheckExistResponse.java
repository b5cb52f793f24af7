package com.rallara.protocal.parse.flgame.check;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of check/exist: the envelope only.
 */
public class CheckExistResponse extends EmptyDataResponse {
	public CheckExistResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

package com.rallara.protocal.parse.flgame.feel;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of qianghao3/addfeel: the envelope only; its tips say how the feel was taken.
 */
public class AddFeelResponse extends EmptyDataResponse {
	public AddFeelResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

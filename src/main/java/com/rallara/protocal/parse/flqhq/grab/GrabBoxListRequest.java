package com.rallara.protocal.parse.flqhq.grab;

import com.rallara.protocal.info.base.DataCollection;

/**
 * A page of the codes in the member's box (qianghao3/userqianghao).
 */
public class GrabBoxListRequest extends com.rallara.protocal.parse.flgame.grab.GrabBoxListRequest {

	public GrabBoxListRequest(DataCollection dataSource) {
		super(dataSource);
	}
}

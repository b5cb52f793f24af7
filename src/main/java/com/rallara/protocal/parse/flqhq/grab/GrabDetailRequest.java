package com.rallara.protocal.parse.flqhq.grab;

import com.rallara.protocal.info.base.DataCollection;

/**
 * A gift's detail (qianghao3/qianghaoinfo).
 */
public class GrabDetailRequest extends com.rallara.protocal.parse.flgame.grab.GrabDetailRequest {

	public GrabDetailRequest(DataCollection dataSource) {
		super(dataSource);
	}
}

package com.rallara.protocal.parse.flgame.gift;

import com.rallara.protocal.info.base.DataCollection;

/**
 * Reply of qianghao3/qianghaolist asked for the installed games' gifts; the same lists.
 */
public class NewGiftListResponse extends GiftListResponse {
	public NewGiftListResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

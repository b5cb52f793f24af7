package com.rallara.protocal.parse.flgame.detail;

import com.rallara.protocal.info.base.DataCollection;

/**
 * The game detail as the newer screens ask for it, with the column it is shown in; the same reply.
 */
public class GameDetailResponseNew extends GameDetailResponse {
	public GameDetailResponseNew(DataCollection aDataSource) {
		super(aDataSource);
	}
}

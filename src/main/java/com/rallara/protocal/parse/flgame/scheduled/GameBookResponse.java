package com.rallara.protocal.parse.flgame.scheduled;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of gameCenter/bookGame: the envelope only; its tips say how the booking went.
 */
public class GameBookResponse extends EmptyDataResponse {
	public GameBookResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

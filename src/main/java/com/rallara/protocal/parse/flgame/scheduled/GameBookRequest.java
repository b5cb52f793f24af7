package com.rallara.protocal.parse.flgame.scheduled;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.flgame.BookRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Books a game, or cancels the booking.
 */
public class GameBookRequest extends FlRequestBase {
	public BookRequest bookRequest;

	public GameBookRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/bookGame";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(bookRequest);
	}
}

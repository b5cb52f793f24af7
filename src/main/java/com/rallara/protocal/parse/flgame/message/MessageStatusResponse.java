package com.rallara.protocal.parse.flgame.message;

import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * Reply of message/status: "gameNotice", the counts of unread system and activity messages.
 */
public class MessageStatusResponse extends FlResponseBase {
	public GameNotice gameNotice = new GameNotice();

	public MessageStatusResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("gameNotice")) {
				ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("gameNotice"), gameNotice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

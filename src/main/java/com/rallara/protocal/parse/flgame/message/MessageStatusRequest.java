package com.rallara.protocal.parse.flgame.message;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * The counts of the unread messages.
 */
public class MessageStatusRequest extends FlRequestBase {

	public MessageStatusRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "message/status";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

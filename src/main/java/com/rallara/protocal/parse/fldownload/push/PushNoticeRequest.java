package com.rallara.protocal.parse.fldownload.push;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * Polls for the current notice message.
 */
public class PushNoticeRequest extends FlRequestBase {

	public PushNoticeRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "push/notice";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

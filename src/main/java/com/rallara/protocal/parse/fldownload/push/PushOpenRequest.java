package com.rallara.protocal.parse.fldownload.push;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * Push heartbeat; a result code of -1 asks the client to register with the push service again.
 */
public class PushOpenRequest extends FlRequestBase {

	public PushOpenRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "push/open";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

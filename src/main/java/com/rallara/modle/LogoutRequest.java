package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.GameInfo;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * Signs the account out.
 */
public class LogoutRequest extends FlRequestBase {
	public LogoutRequest(DataCollection aDataSource, GameInfo aGameInfo) {
		super(aDataSource, aGameInfo);
		mAction = "uc/logout";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

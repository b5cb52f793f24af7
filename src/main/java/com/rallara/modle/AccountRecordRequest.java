package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.GameInfo;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * The accounts that have signed in on this device.
 */
public class AccountRecordRequest extends FlRequestBase {
	public AccountRecordRequest(DataCollection aDataSource, GameInfo aGameInfo) {
		super(aDataSource, aGameInfo);
		mAction = "uc/accountRecord";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

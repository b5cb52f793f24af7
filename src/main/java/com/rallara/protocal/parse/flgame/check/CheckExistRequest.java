package com.rallara.protocal.parse.flgame.check;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * Whether the server knows this device.
 */
public class CheckExistRequest extends FlRequestBase {

	public CheckExistRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "check/exist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

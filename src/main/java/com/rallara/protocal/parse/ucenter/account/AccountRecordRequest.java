package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts that have signed in on this device, of the account types given.
 */
public class AccountRecordRequest extends FlRequestBase {
	public String[] accountTypes = new String[0];

	public AccountRecordRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "member/records";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONArray types = new JSONArray();
			for (String type : accountTypes) {
				types.put(type);
			}
			return new JSONObject().put("accountTypes", types);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

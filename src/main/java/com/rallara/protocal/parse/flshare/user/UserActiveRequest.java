/*
 * Sets up the user activation call on the user/active action, with getCommandInfo supplying no
 * JSON body (null).
 */
package com.rallara.protocal.parse.flshare.user;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

public class UserActiveRequest extends FlRequestBase{

	public UserActiveRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "user/active";
	}
	
	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

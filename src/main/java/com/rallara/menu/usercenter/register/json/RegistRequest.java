package com.rallara.menu.usercenter.register.json;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.GameInfo;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account from the register screen; the same action as the user center's register.
 */
public class RegistRequest extends FlRequestBase {
	private String username = "";
	private String password = "";
	private String checkcode = "";
	private String registType = "";
	private String accountType = "";

	public RegistRequest(DataCollection aDataSource, GameInfo aGameInfo) {
		super(aDataSource, aGameInfo);
		mAction = "member/regist";
	}

	public void initData(String username, String password, String checkcode, String registType, String accountType) {
		this.username = username;
		this.password = password;
		this.checkcode = checkcode;
		this.registType = registType;
		this.accountType = accountType;
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("username", username);
			jo.put("password", password);
			jo.put("checkcode", checkcode);
			jo.put("registType", registType);
			jo.put("accountType", accountType);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

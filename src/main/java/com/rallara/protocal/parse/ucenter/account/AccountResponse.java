package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.entry.ucenter.Record;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reply of the account actions (register, login, third-party login, logout, passwords): the
 * account's "member", the device's "records", and, when a user name is taken, free names in
 * "usebaleUserName".
 */
public class AccountResponse extends FlResponseBase {
	public Member member = new Member();
	public ArrayList<Record> records = new ArrayList<Record>();
	public ArrayList<String> usebaleUserName = new ArrayList<String>();

	public AccountResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("member")) {
				ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("member"), member);
			}
			if (iRootJsonNode.has("records")) {
				records = ParserUtil.fetchList(iRootJsonNode.getJSONArray("records"), Record.class);
			}
			if (iRootJsonNode.has("usebaleUserName")) {
				JSONArray names = iRootJsonNode.getJSONArray("usebaleUserName");
				for (int i = 0; i < names.length(); i++) {
					usebaleUserName.add(names.getString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

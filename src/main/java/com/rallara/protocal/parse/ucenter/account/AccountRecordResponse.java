package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.entry.ucenter.Record;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of member/records: "records", newest sign-in first.
 */
public class AccountRecordResponse extends FlResponseBase {
	public ArrayList<Record> records = new ArrayList<Record>();

	public AccountRecordResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("records")) {
				records = ParserUtil.fetchList(iRootJsonNode.getJSONArray("records"), Record.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of uc/accountRecord: "records", newest sign-in first.
 */
public class AccountRecordResponse extends FlResponseBase {
	private ArrayList<AccountRecord> records = new ArrayList<AccountRecord>();

	public AccountRecordResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("records")) {
				records = ParserUtil.fetchList(iRootJsonNode.getJSONArray("records"), AccountRecord.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<AccountRecord> getAccountRecord() {
		return records;
	}
}

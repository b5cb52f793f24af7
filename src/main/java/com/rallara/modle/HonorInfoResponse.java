package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * Reply of uc/honorInfo: the honour as "honor".
 */
public class HonorInfoResponse extends FlResponseBase {
	public UserHonor userHonor = new UserHonor();

	public HonorInfoResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("honor")) {
				ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("honor"), userHonor);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

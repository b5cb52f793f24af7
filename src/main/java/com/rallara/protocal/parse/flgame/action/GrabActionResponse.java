package com.rallara.protocal.parse.flgame.action;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.flqhq.response.GrabDetailInfo;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * Reply of action/grab: the gift as the user now holds it, "status", with the code in numberInfo.
 */
public class GrabActionResponse extends FlResponseBase {
	public GrabDetailInfo status = new GrabDetailInfo();

	public GrabActionResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("status")) {
				ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("status"), status);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

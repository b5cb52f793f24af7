package com.rallara.protocal.parse.fldownload.push;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.fldownload.response.PushMessage;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * Reply of push/message and push/notice: "message".
 */
public class PushMessageResponse extends FlResponseBase {
	public PushMessage message = new PushMessage();

	public PushMessageResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("message")) {
				ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("message"), message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

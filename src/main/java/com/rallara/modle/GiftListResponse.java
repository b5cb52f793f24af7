package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of forum/gifts: "giftpackLists".
 */
public class GiftListResponse extends FlResponseBase {
	public ArrayList<GiftInfo> giftpackLists = new ArrayList<GiftInfo>();

	public GiftListResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("giftpackLists")) {
				giftpackLists = ParserUtil.fetchList(iRootJsonNode.getJSONArray("giftpackLists"), GiftInfo.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

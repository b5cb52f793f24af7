package com.rallara.protocal.parse.fldownload.activity;

import com.rallara.protocal.entry.fldownload.Active;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * Reply of activity/recommend: "active", null when there is none.
 */
public class ActivityRecommendResponse extends FlResponseBase {
	public Active active = null;

	public ActivityRecommendResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("active")) {
				active = ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("active"), new Active());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

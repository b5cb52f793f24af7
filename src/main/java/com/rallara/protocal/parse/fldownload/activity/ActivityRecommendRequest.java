package com.rallara.protocal.parse.fldownload.activity;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * Asks for the promoted activity.
 */
public class ActivityRecommendRequest extends FlRequestBase {

	public ActivityRecommendRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "activity/recommend";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

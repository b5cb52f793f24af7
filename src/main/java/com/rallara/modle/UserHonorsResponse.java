package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of uc/honors: the honours as "honors". uuid is the member asked about.
 */
public class UserHonorsResponse extends FlResponseBase {
	public String uuid = "";
	public ArrayList<UserHonor> mUserHonors = new ArrayList<UserHonor>();

	public UserHonorsResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("honors")) {
				mUserHonors = ParserUtil.fetchList(iRootJsonNode.getJSONArray("honors"), UserHonor.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

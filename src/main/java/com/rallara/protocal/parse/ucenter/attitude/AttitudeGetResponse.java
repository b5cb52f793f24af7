package com.rallara.protocal.parse.ucenter.attitude;

import com.rallara.protocal.entry.ucenter.AttitudeInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * Reply of gameCenter/getAttitude: the article's votes as "attitudeInfos".
 */
public class AttitudeGetResponse extends FlResponseBase {
	public AttitudeInfo attitudeInfos = new AttitudeInfo();

	public AttitudeGetResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("attitudeInfos")) {
				ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("attitudeInfos"), attitudeInfos);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

package com.rallara.protocal.parse.ucenter.attitude;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.AttitudeRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * Votes on an article.
 */
public class AttitudeAddRequest extends FlRequestBase {
	public AttitudeRequest request;

	public AttitudeAddRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "gameCenter/addAttitude";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

package com.rallara.protocal.parse.flgame.search;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.fldownload.ResourceRequest;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONObject;

/**
 * A page of the games whose names hold the keyword.
 */
public class ResourceSearchRequest extends FlRequestBase {
	public ResourceRequest request;

	public ResourceSearchRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "resource/search";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return ParserUtil.toCommandInfo(request);
	}
}

package com.rallara.protocal.parse.flgame.detail;

import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.MemberInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * Reply of gameCenter/resDetail: the article "resource" and its author "memberInfo".
 */
public class ResDetailResponse extends FlResponseBase {
	public Resource resource = new Resource();
	public MemberInfo memberInfo = new MemberInfo();

	public ResDetailResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("resource")) {
				ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("resource"), resource);
			}
			if (iRootJsonNode.has("memberInfo")) {
				ParserUtil.fetchEntry(iRootJsonNode.getJSONObject("memberInfo"), memberInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

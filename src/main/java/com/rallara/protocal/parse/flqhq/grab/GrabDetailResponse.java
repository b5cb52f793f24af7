package com.rallara.protocal.parse.flqhq.grab;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.flqhq.response.GrabDetailInfo;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of qianghao3/qianghaoinfo: "qianghaoInfo", with its game's "gameDownloadDetail".
 */
public class GrabDetailResponse extends FlResponseBase {
	public GrabDetailInfo grabDetailInfo = new GrabDetailInfo();

	public GrabDetailResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("qianghaoInfo")) {
				JSONObject jo = iRootJsonNode.getJSONObject("qianghaoInfo");
				ParserUtil.fetchEntry(jo, grabDetailInfo);
				if (jo.has("gameDownloadDetail")) {
					ParserUtil.fetchEntry(jo.getJSONObject("gameDownloadDetail"), grabDetailInfo.gameDownDetail);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

package com.rallara.protocal.parse.flqhq.grab;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.flqhq.response.GrabBoxInfo;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of qianghao3/userqianghao: "userQianghao", each code with its game's "gameDownloadDetail".
 */
public class GrabBoxListResponse extends FlResponseBase {
	public ArrayList<GrabBoxInfo> userGrabInfos = new ArrayList<GrabBoxInfo>();

	public GrabBoxListResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("userQianghao")) {
				JSONArray array = iRootJsonNode.getJSONArray("userQianghao");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					GrabBoxInfo userGrabInfo = ParserUtil.fetchEntry(jo, new GrabBoxInfo());
					if (jo.has("gameDownloadDetail")) {
						ParserUtil.fetchEntry(jo.getJSONObject("gameDownloadDetail"), userGrabInfo.gameDownDetail);
					}
					userGrabInfos.add(userGrabInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

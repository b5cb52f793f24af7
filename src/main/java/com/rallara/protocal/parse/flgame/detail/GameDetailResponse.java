package com.rallara.protocal.parse.flgame.detail;

import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameFeelInfo;
import com.rallara.protocal.entry.flgame.GameInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of qianghao3/gameinfo: "gameInfo", with its lists "previewLis", "previewListBig",
 * "resourceList" and "feelList" and its article "resArticleInfo".
 */
public class GameDetailResponse extends FlResponseBase {
	public GameInfo gameInfo = new GameInfo();

	public GameDetailResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("gameInfo")) {
				fetchGameInfo(iRootJsonNode.getJSONObject("gameInfo"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchGameInfo(JSONObject jo) throws JSONException {
		ParserUtil.fetchEntry(jo, gameInfo);
		if (jo.has("previewLis")) {
			gameInfo.previewLis = ParserUtil.fetchStrings(jo.getJSONArray("previewLis"));
		}
		if (jo.has("previewListBig")) {
			gameInfo.previewListBig = ParserUtil.fetchStrings(jo.getJSONArray("previewListBig"));
		}
		if (jo.has("resourceList")) {
			gameInfo.resourceList = ParserUtil.fetchList(jo.getJSONArray("resourceList"), Resource.class);
		}
		if (jo.has("feelList")) {
			gameInfo.feelList = ParserUtil.fetchList(jo.getJSONArray("feelList"), GameFeelInfo.class);
		}
		if (jo.has("resArticleInfo")) {
			ParserUtil.fetchEntry(jo.getJSONObject("resArticleInfo"), gameInfo.resArticleInfo);
		}
	}
}

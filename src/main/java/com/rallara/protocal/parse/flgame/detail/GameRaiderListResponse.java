package com.rallara.protocal.parse.flgame.detail;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.raiders.response.GameRaider;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of raider/list: the game's detail "gameInfo" and a page of its raiders, "raiderListTopics".
 */
public class GameRaiderListResponse extends GameDetailResponse {
	public ArrayList<GameRaider> raiderListTopics = new ArrayList<GameRaider>();

	public GameRaiderListResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		super.fetchData();
		try {
			if (iRootJsonNode.has("raiderListTopics")) {
				raiderListTopics = ParserUtil.fetchList(iRootJsonNode.getJSONArray("raiderListTopics"), GameRaider.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

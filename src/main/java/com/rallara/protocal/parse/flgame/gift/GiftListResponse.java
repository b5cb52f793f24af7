package com.rallara.protocal.parse.flgame.gift;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.flqhq.response.GiftListInfo;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reply of qianghao3/qianghaolist asked for a game's gifts: "giftpackList", the gifts of the
 * asked games, and "otherGiftpackList".
 */
public class GiftListResponse extends FlResponseBase {
	public ArrayList<GiftListInfo> giftpackLists = new ArrayList<GiftListInfo>();
	public ArrayList<GiftListInfo> otherGiftpackList = new ArrayList<GiftListInfo>();

	public GiftListResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("giftpackList")) {
				giftpackLists = ParserUtil.fetchList(iRootJsonNode.getJSONArray("giftpackList"), GiftListInfo.class);
			}
			if (iRootJsonNode.has("otherGiftpackList")) {
				otherGiftpackList = ParserUtil.fetchList(iRootJsonNode.getJSONArray("otherGiftpackList"), GiftListInfo.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

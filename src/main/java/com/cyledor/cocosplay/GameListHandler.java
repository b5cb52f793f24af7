/*
 * Builds a GameListInfo from a server reply for a ProtocolCallback. A transport failure reports
 * code -1, and an unsuccessful parsed result is forwarded to onFailed. On success,
 * CocosProtocolControllerV2.parseGameList extracts the games, which are stored in a new
 * GameListInfo passed to onSuccessed.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.GameListInfo;
import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;
import com.cyledor.cocosplay.utils.GameInfo;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GameListHandler extends BaseJsonResponseHandler {

	private final ProtocolCallback callback;
	
	public GameListHandler(ProtocolCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			JSONObject response) {
		ResultInfo info = new ResultInfo();
		info.setResultCode(-1);
		callback.onFailed(info);
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		ResultInfo info = CocosProtocolControllerV2.parseResultInfo(response);
		if (!info.isSuccessed()) {
			callback.onFailed(info);
		} else {
			GameListInfo result = new GameListInfo();
			// Given the whole response rather than its data object, unlike the single-game
			// handlers.
			List<GameInfo> listGames = CocosProtocolControllerV2.parseGameList(response);
			result.setListGames(listGames);
			callback.onSuccessed(result);
		}
		
	}

}

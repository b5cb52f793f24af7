package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.GameListInfo;
import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;

/**
 * Hands the channel's game list to the app's listener, and keeps it as CocosPlay's game list.
 */
public class GameListRequestCallback implements ProtocolCallback<GameListInfo> {

	private final CocosPlay.RequestGameInfoListListener listener;

	public GameListRequestCallback(CocosPlay.RequestGameInfoListListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccessed(GameListInfo info) {
		CocosPlay.gameList = info.getListGames();
		listener.onSuccessOfRequestGameInfoList(info.getListGames());
	}

	@Override
	public void onFailed(ResultInfo result) {
		listener.onFailureOfRequestGameInfoList();
	}
}

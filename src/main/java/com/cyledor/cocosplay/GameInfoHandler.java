/*
 * Delivers a GameInfo parsed from a server reply to a ProtocolCallback. A transport failure sends
 * onFailed a ResultInfo with code -1, and an unsuccessful parsed result is forwarded as is. On
 * success, the data object goes through CocosProtocolControllerV2.parseGameInfo and the object it
 * returns goes to onSuccessed.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;
import com.cyledor.cocosplay.utils.GameInfo;

import org.apache.http.Header;
import org.json.JSONObject;

public class GameInfoHandler extends BaseJsonResponseHandler {

	private final ProtocolCallback callback;
	public GameInfoHandler(ProtocolCallback callback) {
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
			JSONObject data = JsonUtils.getJsonObject(response, "data");
			GameInfo result = CocosProtocolControllerV2.parseGameInfo(data);
			callback.onSuccessed(result);
		}
		
	}
	
}

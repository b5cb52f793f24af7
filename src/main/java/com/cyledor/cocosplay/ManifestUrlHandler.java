/*
 * Extracts a manifest URL from a server JSON reply for a ProtocolCallback. A transport failure
 * reports code -1, and an unsuccessful parsed result goes to onFailed unchanged. On success,
 * data.manifest_url is passed to onSuccessed as a String.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;

import org.apache.http.Header;
import org.json.JSONObject;

public class ManifestUrlHandler extends BaseJsonResponseHandler {
	private final ProtocolCallback callback;
	
	public ManifestUrlHandler(ProtocolCallback callback) {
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
			String result = JsonUtils.getString(data, "manifest_url");
			callback.onSuccessed(result);
		}
	}
}

/*
 * Turns a server JSON reply into a VersionInfo for a ProtocolCallback. A transport failure sends
 * onFailed a ResultInfo with code -1, and an unsuccessful parsed result is forwarded unchanged. On
 * success, data.code becomes the version code and data.ver the version name.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;
import com.cyledor.cocosplay.protocol.VersionInfo;

import org.apache.http.Header;
import org.json.JSONObject;

public class VersionHandler extends BaseJsonResponseHandler {

	private final ProtocolCallback callback;
	
	public VersionHandler(ProtocolCallback callback) {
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
			String ver = JsonUtils.getString(data, "ver");
			int code = JsonUtils.getInt(data, "code");
			VersionInfo result = new VersionInfo();
			result.setVersionCode(code);
			result.setVersionName(ver);
			callback.onSuccessed(result);
		}
	}
}

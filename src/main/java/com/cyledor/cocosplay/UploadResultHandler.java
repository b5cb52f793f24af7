/*
 * Reports the outcome of an upload request to a ProtocolCallback. A transport failure sends a
 * ResultInfo with code -1. An unsuccessful parsed result is forwarded to onFailed. Otherwise
 * onSuccessed receives a fixed success message, and the reply's data is not read.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;

import org.apache.http.Header;
import org.json.JSONObject;

public class UploadResultHandler extends BaseJsonResponseHandler {
	
	private final ProtocolCallback callback;
	
	public UploadResultHandler(ProtocolCallback callback) {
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
			callback.onSuccessed("上传成功");
		}
	}
	
}

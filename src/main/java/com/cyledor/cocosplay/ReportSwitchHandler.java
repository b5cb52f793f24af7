/*
 * Reads a report switch from a server reply and tells a ProtocolCallback whether it is on. A
 * transport failure reports code -1, and an unsuccessful parsed result is forwarded to onFailed.
 * On success, the data.debug field decides which of two fixed strings reaches onSuccessed.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReportSwitchHandler extends BaseJsonResponseHandler {
	private final ProtocolCallback callback;
	
	public ReportSwitchHandler(ProtocolCallback callback) {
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
			String isOpen = JsonUtils.getString(data, "debug");
			// Only the exact string "1" counts as open: "1" gives report_switch_open, while "0" or
			// "true" gives report_switch_close.
			if (isOpen.equals("1")) {
				callback.onSuccessed("report_switch_open");
			} else {
				callback.onSuccessed("report_switch_close");
			}
		}
	}
}

/*
 * Request that reports an error text under the fixed action "log/error". Callers set the text with
 * setmErrorInfo before getCommandInfo builds the JSON.
 */
package com.rallara.protocal.parse.fldownload.errorinfo;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReport extends FlRequestBase {

	private String mErrorInfo;
	
	public ErrorReport(DataCollection dataSource) {
		super(dataSource);
		mAction = "log/error";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jo = null;
		
		try {
			jo = new JSONObject();
			// mErrorInfo starts as null, and org.json removes a key put with a null value, so an
			// unset error leaves no "error" key in the object.
			jo.put("error", mErrorInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			jo = null;
		}

		return jo;
	}

	public String getmErrorInfo() {
		return mErrorInfo;
	}

	public void setmErrorInfo(String mErrorInfo) {
		this.mErrorInfo = mErrorInfo;
	}

	
}

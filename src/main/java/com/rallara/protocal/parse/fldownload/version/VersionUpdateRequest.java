/*
 * Version update request under the fixed action "version/update". It sends no fields, so
 * getCommandInfo returns null rather than an empty object.
 */
package com.rallara.protocal.parse.fldownload.version;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * 
 *
 *平台下载版本更新接口
 */
public class VersionUpdateRequest extends FlRequestBase {

	public VersionUpdateRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "version/update";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

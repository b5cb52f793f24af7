/*
 * Parses the version update reply. fetchData checks the root JSON for a "version" object, and
 * fetchVersionUpdate copies its five string fields into the public version field.
 */
package com.rallara.protocal.parse.fldownload.version;

import com.rallara.protocal.entry.fldownload.Version;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *
 *平台下载版本更新接口
 */
public class VersionUpdateResponse extends FlResponseBase {
	/**
	 * 版本更新信息
	 */
	public Version version = new Version();
	
	public VersionUpdateResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			// Without the key, the preallocated Version keeps its defaults. A JSONException is
			// printed and swallowed, so callers get whatever fields were filled before it.
			if (iRootJsonNode.has("version")) {
				fetchVersionUpdate();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析版本更新信息
	 * @throws JSONException
	 */
	private void fetchVersionUpdate() throws JSONException{
		// getString throws on a missing key, so fields are set in order until the first absent
		// one, and later fields keep their defaults.
		JSONObject temp = iRootJsonNode.getJSONObject("version");
		version.version = temp.getString("version");
		version.size = temp.getString("size");
		version.downloadPrompt = temp.getString("downloadPrompt");
		version.downloadUrl = temp.getString("downloadUrl");
		version.name = temp.getString("name");
	}
}

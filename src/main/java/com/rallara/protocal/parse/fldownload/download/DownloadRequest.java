/*
 * Request that sends a download link and a column id. Its action string comes from the caller
 * rather than being fixed, so the same class can go out under any action the caller names.
 */
package com.rallara.protocal.parse.fldownload.download;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRequest extends FlRequestBase {
	/**
	 * 下载文件的链接
	 */
	public String downloadUrl = "";
	/**
	 * 栏目id
	 */
	public String columnId = "";
	
    public DownloadRequest(DataCollection dataSource, String action) {
        super(dataSource);
        this.mAction = action;
    }

    @Override
    protected JSONObject getCommandInfo() {
        JSONObject jo = null;

        // Both fields default to empty strings, so unset values are sent as "" rather than
        // dropped. On a JSONException the method returns null instead of a partial object.
        try {
            jo = new JSONObject();
            jo.put("downloadUrl", downloadUrl);
            jo.put("columnId", columnId);
        } catch (JSONException e) {
            e.printStackTrace();
            jo = null;
        }
        return jo;
    }

}

package com.rallara.protocal.parse.ucenter.attach;

import android.util.Base64;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a picture (the avatar): its bytes go in commandInfo as Base64 under "attach".
 */
public class AttachUploadRequest extends FlRequestBase {
	public byte[] mAttach;
	/** What the picture is for; "2" an avatar. */
	public String type = "";

	public AttachUploadRequest(DataCollection aDataSource) {
		super(aDataSource);
		mAction = "attach/upload";
	}

	@Override
	protected JSONObject getCommandInfo() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("attach", mAttach == null ? "" : Base64.encodeToString(mAttach, Base64.NO_WRAP));
			jo.put("type", type);
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.rallara.modle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * Reply of attach/upload for the forum's profile: the picture's address as "attachLocal".
 */
public class AttachUploadResponse extends FlResponseBase {
	public String attachLocal = "";

	public AttachUploadResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		attachLocal = iRootJsonNode.optString("attachLocal", "");
	}
}

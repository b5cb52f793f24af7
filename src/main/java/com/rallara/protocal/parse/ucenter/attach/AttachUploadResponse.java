package com.rallara.protocal.parse.ucenter.attach;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * Reply of attach/upload: where the picture is kept ("path", what a profile stores) and its
 * address ("url", what is shown).
 */
public class AttachUploadResponse extends FlResponseBase {
	public String path = "";
	public String url = "";

	public AttachUploadResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		path = iRootJsonNode.optString("path", "");
		url = iRootJsonNode.optString("url", "");
	}
}

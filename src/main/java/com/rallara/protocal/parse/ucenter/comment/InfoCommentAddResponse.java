package com.rallara.protocal.parse.ucenter.comment;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of gameCenter/addComment.
 */
public class InfoCommentAddResponse extends EmptyDataResponse {
	public InfoCommentAddResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

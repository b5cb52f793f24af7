package com.rallara.protocal.parse.flshare.comment;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of comment/add: the envelope only.
 */
public class CommentAddResponse extends EmptyDataResponse {
	public CommentAddResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

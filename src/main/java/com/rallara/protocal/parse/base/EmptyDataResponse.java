package com.rallara.protocal.parse.base;

import com.rallara.protocal.info.base.DataCollection;

/**
 * A reply that carries only the envelope: command, result and the shared sections.
 */
public class EmptyDataResponse extends FlResponseBase {

	public EmptyDataResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
	}
}

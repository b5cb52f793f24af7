package com.rallara.protocal.parse.flgame.column;

import com.rallara.protocal.info.base.DataCollection;

/**
 * Reply of gameCenter/column, as the fldownload column list reads it.
 */
public class ColumnListResponse extends com.rallara.protocal.parse.fldownload.column.ColumnListResponse {
	public ColumnListResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

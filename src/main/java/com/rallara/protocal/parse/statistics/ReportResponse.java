package com.rallara.protocal.parse.statistics;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * Reply of statistics/report: the envelope only.
 */
public class ReportResponse extends EmptyDataResponse {
	public ReportResponse(DataCollection aDataSource) {
		super(aDataSource);
	}
}

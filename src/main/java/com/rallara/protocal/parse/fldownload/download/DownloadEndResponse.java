/*
 * Response for the download-end log collection call. It has no parsing of its own and only
 * forwards the data source to EmptyDataResponse.
 */
package com.rallara.protocal.parse.fldownload.download;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 
 *
 *下载结束日志收集反回包
 */
public class DownloadEndResponse extends EmptyDataResponse {
	public DownloadEndResponse(DataCollection dataSource) {
		super(dataSource);
	}
}

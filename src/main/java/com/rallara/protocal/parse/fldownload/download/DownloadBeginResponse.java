/*
 * Response for the download-begin log collection call. It adds nothing to EmptyDataResponse; the
 * constructor only passes the data source up.
 */
package com.rallara.protocal.parse.fldownload.download;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 
 *
 *下载开始日志收集反回包
 */
public class DownloadBeginResponse extends EmptyDataResponse {
	public DownloadBeginResponse(DataCollection dataSource) {
		super(dataSource);
	}
}

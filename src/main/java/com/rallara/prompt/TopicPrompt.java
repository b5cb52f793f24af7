package com.rallara.prompt;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.column.ColumnListRequest;
import com.rallara.protocal.parse.fldownload.column.ColumnListResponse;
import com.rallara.protocal.parse.fldownload.resource.ResourceSubjectRequest;
import com.rallara.protocal.parse.fldownload.resource.ResourceSubjectResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

/**
 * The topic screens' requests: the topics by page and one topic with its games.
 */
public class TopicPrompt {

	/** 专题列表 */
	public static void requestTopicList(Context context, NetDataCallBack callBack, String pageNum) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		ColumnListRequest request = new ColumnListRequest(mDataCollection);
		request.pageNum = pageNum;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		ColumnListResponse response = new ColumnListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 专题详情 */
	public static void requestTopicDetail(Context context, NetDataCallBack callBack, String columnType, String columnId) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		ResourceSubjectRequest request = new ResourceSubjectRequest(mDataCollection);
		request.columnType = columnType;
		request.columnId = columnId;
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);

		ResourceSubjectResponse response = new ResourceSubjectResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}

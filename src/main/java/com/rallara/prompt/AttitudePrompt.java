package com.rallara.prompt;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.member.AttitudeRequest;
import com.rallara.protocal.parse.ucenter.attitude.AttitudeAddRequest;
import com.rallara.protocal.parse.ucenter.attitude.AttitudeAddResponse;
import com.rallara.protocal.parse.ucenter.attitude.AttitudeGetRequest;
import com.rallara.protocal.parse.ucenter.attitude.AttitudeGetResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

/**
 * An article's votes: the counts with the member's own vote, and a new vote.
 */
public class AttitudePrompt {

	/** 获取投票 */
	public static void requestAttitudeGet(Context context, NetDataCallBack callBack, String itemId) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		AttitudeGetRequest request = new AttitudeGetRequest(mDataCollection);
		request.itemId = itemId;
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		AttitudeGetResponse response = new AttitudeGetResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 投票 */
	public static void requestAttitudeAdd(Context context, NetDataCallBack callBack, AttitudeRequest attitudeRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		AttitudeAddRequest request = new AttitudeAddRequest(mDataCollection);
		request.request = attitudeRequest;
		request.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(request);

		AttitudeAddResponse response = new AttitudeAddResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}

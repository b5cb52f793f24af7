package com.rallara.newforum.gift;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.action.GrabActionRequest;
import com.rallara.protocal.parse.flgame.action.GrabActionResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

/**
 * Gets a code of a forum gift (the grab action for its qid) and hands the reply, with the list row it was asked from, to
 * the listener.
 */
public class GetGiftTask extends Thread implements NetDataCallBack {

	public interface GetGiftInterface {
		void onGetGiftSucess(int position, GrabActionResponse aGrabActionResponse);

		void onGetGiftFailure(String error);
	}

	private final Context mContext;
	private final int mPosition;
	private final String mQid;
	private final GetGiftInterface mGetGiftInterface;

	public GetGiftTask(Context context, int position, String qid, GetGiftInterface aGetGiftInterface) {
		mContext = context;
		mPosition = position;
		mQid = qid;
		mGetGiftInterface = aGetGiftInterface;
	}

	@Override
	public void run() {
		NetDataEngine aDataEngine = new NetDataEngine(this, mContext);
		DataCollection aDataCollection = new DataCollection(mContext);
		GrabActionRequest request = new GrabActionRequest(aDataCollection);
		request.aid = mQid;
		request.setmUrl(UrlDef.getSyjhUrl());
		aDataEngine.setmRequest(request);
		aDataEngine.setmResponse(new GrabActionResponse(aDataCollection));
		try {
			aDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			mGetGiftInterface.onGetGiftFailure(e.getMessage());
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		mGetGiftInterface.onGetGiftSucess(mPosition, (GrabActionResponse) aData);
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		mGetGiftInterface.onGetGiftFailure(aData.tips);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		mGetGiftInterface.onGetGiftFailure(aErrorInfo.mErrorTips);
	}
}

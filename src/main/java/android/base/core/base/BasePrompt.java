package android.base.core.base;

import android.base.core.base.request.BaseRequest;
import android.content.Context;

import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.fldownload.download.DownloadBeginResponse;
import com.rallara.protocal.parse.fldownload.download.DownloadEndResponse;
import com.rallara.protocal.parse.fldownload.download.DownloadRequest;
import com.rallara.protocal.parse.flshare.user.UserActiveRequest;
import com.rallara.protocal.parse.flshare.user.UserActiveResponse;

import java.io.UnsupportedEncodingException;

/**
 * The requests of the start and of the downloads: activation and the download log.
 */
public class BasePrompt {
	/** The download cancel log expects no answer. */
	private static final NetDataCallBack NO_ANSWER = new NetDataCallBack() {
		public void onResult(ResponseData aData) {
		}

		public void onProtocolError(ResponseData aData) {
		}

		public void onError(ResponseErrorInfo aErrorInfo) {
		}
	};

	/** user/active: the reply (UserActiveResponse) carries the uid, stored with the service info. */
	public static void requestUserActive(Context context, NetDataCallBack callBack) {
		DataCollection mDataCollection = new DataCollection(context);
		request(context, callBack, new UserActiveRequest(mDataCollection), new UserActiveResponse(mDataCollection));
	}

	public static void requestDownloadBegin(Context context, NetDataCallBack callBack, BaseRequest baseRequest) {
		DataCollection mDataCollection = new DataCollection(context);
		request(context, callBack, downloadRequest(mDataCollection, "download/begin", baseRequest),
				new DownloadBeginResponse(mDataCollection));
	}

	public static void requestDownloadEnd(Context context, NetDataCallBack callBack, BaseRequest baseRequest) {
		DataCollection mDataCollection = new DataCollection(context);
		request(context, callBack, downloadRequest(mDataCollection, "download/end", baseRequest),
				new DownloadEndResponse(mDataCollection));
	}

	public static void requestDownCancel(Context context, BaseRequest baseRequest) {
		DataCollection mDataCollection = new DataCollection(context);
		request(context, NO_ANSWER, downloadRequest(mDataCollection, "download/cancel", baseRequest),
				new DownloadEndResponse(mDataCollection));
	}

	private static DownloadRequest downloadRequest(DataCollection dataCollection, String action, BaseRequest baseRequest) {
		DownloadRequest request = new DownloadRequest(dataCollection, action);
		request.downloadUrl = baseRequest.downloadUrl;
		request.columnId = baseRequest.columnId;
		return request;
	}

	private static void request(Context context, NetDataCallBack callBack, FlRequestBase request, FlResponseBase response) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}

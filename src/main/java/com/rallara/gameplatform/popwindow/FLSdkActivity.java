package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.library.third.ThirdWeibo;
import com.library.third.sina.SinaAPI;
import com.library.third.tencent.QQAPI;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

/**
 * The third-party sign-in that the login screen opens: signs in with the service of "thirdid" (2
 * Sina Weibo, 6 QQ), whose account the user center's third-party login then signs in, and tells
 * the login screen how it ended with the broadcast
 * "com.rallara.gameplatform.FLThirdLoginActivity.<timestamp>": "loginstate" "ok" or "closed", and
 * the server's "tips".
 */
public class FLSdkActivity extends Activity implements NetDataCallBack {
	private ThirdWeibo mThirdWeibo;
	private QQAPI mQQAPI;
	private String mTimeStamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTimeStamp = getIntent().getStringExtra("timestamp");
		if (getIntent().getIntExtra("thirdid", 0) == 2) {
			SinaAPI sinaAPI = new SinaAPI(this);
			sinaAPI.setDataCallback(this);
			mThirdWeibo = sinaAPI;
		} else {
			mQQAPI = new QQAPI(this);
			mQQAPI.setDataCallback(this);
			mThirdWeibo = mQQAPI;
		}
		mThirdWeibo.initOAuth();
		mThirdWeibo.startAuth();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mThirdWeibo.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		sendLoginState("closed", null);
	}

	@Override
	protected void onDestroy() {
		if (mQQAPI != null) {
			mQQAPI.unregisterIntentReceivers();
		}
		super.onDestroy();
	}

	@Override
	public void onResult(ResponseData aData) {
		sendLoginState("ok", aData.tips);
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		sendLoginState("closed", aData.tips);
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		sendLoginState("closed", aErrorInfo.mErrorTips);
	}

	private void sendLoginState(final String state, final String tips) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("com.rallara.gameplatform.FLThirdLoginActivity." + mTimeStamp);
				intent.setPackage(getPackageName());
				intent.putExtra("loginstate", state);
				intent.putExtra("tips", tips);
				sendBroadcast(intent);
				finish();
			}
		});
	}
}

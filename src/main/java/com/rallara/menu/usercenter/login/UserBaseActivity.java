package com.rallara.menu.usercenter.login;

import android.content.Context;

import com.rallara.base.BaseActivity;
import com.rallara.modle.GetForumUidResponse;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.GameInfo;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountLoginRequest;
import com.rallara.protocal.parse.ucenter.account.AccountNewLoginResponse;
import com.rallara.util.PreferenceUtil;
import com.rallara.util.UrlHandler;
import com.google.gson.Gson;
import com.library.http.NetHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Base of the login, register and profile-edit screens: the account's login, whose end each
 * screen handles in parserMessage (168 signed in; 161 or 162 refused, with the server's tips),
 * and the forum's id of the account signed in.
 */
public abstract class UserBaseActivity extends BaseActivity {

	protected Context context = this;

	/** The game a login is made for; the game center itself gives none. */
	protected GameInfo mGameInfo;

	/**
	 * Signs in with a user name (or mail box) and password. The reply's properties and member are
	 * stored as it is read; the password is kept for the account list of the login screen.
	 */
	protected void requestLogin(final Context aContext, final String userName, final String password) {
		NetDataEngine mDataEngine = new NetDataEngine(new NetDataCallBack() {
			@Override
			public void onResult(ResponseData aData) {
				PreferenceUtil.savePwd(aContext, userName, password);
				showToastTips(168, aData.tips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(162, aData.tips);
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(161, aErrorInfo.mErrorTips);
			}
		}, aContext);
		DataCollection mDataCollection = new DataCollection(aContext);
		AccountLoginRequest request = new AccountLoginRequest(mDataCollection);
		request.request = new MemberRequest();
		request.request.username = userName;
		request.request.password = password;
		request.setmUrl(UrlDef.GMAE_TEST_URL);
		mDataEngine.setmRequest(request);
		mDataEngine.setmResponse(new AccountNewLoginResponse(mDataCollection));
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** Asks the forum for its id of the account signed in and keeps it. */
	protected void requestForumUUID(final Context aContext) {
		asyncHttpClient.get(aContext, UrlHandler.getForumUUID(UserData.getUuid(aContext)), NetHelper.getRequestHeaders(), null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						try {
							GetForumUidResponse aResponse = new Gson().fromJson(new String(response, "utf-8"), GetForumUidResponse.class);
							if (aResponse != null && aResponse.isSuccess()) {
								UserData.saveForumUuid(aContext, aResponse.getUserinfo().getUid());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					}
				});
	}

	@Override
	protected void reloadData() {
	}
}

package com.rallara.menu.usercenter.login;

import android.content.Context;

import com.rallara.protocal.info.base.GameInfo;
import com.rallara.protocal.info.data.UserData;
import com.library.app.App;

/**
 * What every way into an account (login, register, third-party login) does once it is signed in.
 */
public class UiPublicFunctions {

	/** The profile stored with the new account becomes the app's. */
	public void initializeAfterLogin(Context context, GameInfo gameInfo) {
		App.mUserInfo = UserData.getUserInfo(context);
	}
}

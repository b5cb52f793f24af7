package com.rallara.modle;

/**
 * An account that has signed in on this device, as the login screen lists it.
 */
public class AccountRecord {
	public String mShowName = "";
	public String userFace = "";

	public String getmShowName() {
		return mShowName;
	}

	public String getUserFace() {
		return userFace;
	}
}

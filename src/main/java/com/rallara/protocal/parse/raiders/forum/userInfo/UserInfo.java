package com.rallara.protocal.parse.raiders.forum.userInfo;

import java.io.Serializable;

/**
 * The signed-in user: account, forum profile and level counts. Kept on the device by UserData and
 * passed between screens.
 */
public class UserInfo implements Serializable {
	public String mUserName;
	public String mUUid;
	public int mSourceType;
	public String mToken;
	public String mSign;
	public String mTimeStamp;
	public String flnickname;
	public String levle;
	public String gender;
	public String userFace;
	public String maxCount;
	public String nowCount;
	public String integral;
	public String nickname;
	public String signature;
	public String userface;
	public String uuid;

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmUUid() {
		return mUUid;
	}

	public void setmUUid(String mUUid) {
		this.mUUid = mUUid;
	}

	public void setmSourceType(int mSourceType) {
		this.mSourceType = mSourceType;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public void setmSign(String mSign) {
		this.mSign = mSign;
	}

	public void setmTimeStamp(String mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}

	public String getFlnickname() {
		return flnickname;
	}

	public void setFlnickname(String flnickname) {
		this.flnickname = flnickname;
	}

	public String getLevle() {
		return levle;
	}

	public void setLevle(String levle) {
		this.levle = levle;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public void setMaxCount(String maxCount) {
		this.maxCount = maxCount;
	}

	public void setNowCount(String nowCount) {
		this.nowCount = nowCount;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}

package com.rallara.protocal.info.base;

import java.io.Serializable;

/**
 * The game a request is made for, sent as "gameInfo" when a request is built with one.
 */
public class GameInfo implements Serializable {
	private String mAppKey;
	private String mAppId;
	private String mGameVersion;
	private String mCoopId;

	public GameInfo(String appKey, String appId, String gameVersion, String coopId) {
		mAppKey = appKey;
		mAppId = appId;
		mGameVersion = gameVersion;
		mCoopId = coopId;
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public String getmAppId() {
		return mAppId;
	}

	public String getmGameVersion() {
		return mGameVersion;
	}

	public String getmCoopId() {
		return mCoopId;
	}
}

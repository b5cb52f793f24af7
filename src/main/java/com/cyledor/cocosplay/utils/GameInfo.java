/*
 * Mutable holder of one game's metadata in public fields, with no logic; unset fields are null, 0
 * or 0L.
 */
package com.cyledor.cocosplay.utils;

import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.cyledor.cocosplay.protocol.VerifyInfo;

public class GameInfo {
	public String mGameName;
	public String mDownloadUrl;
	public String mPackageName;
	public int mDuration;
	public GameModeEnum mGameMode;
	public int mOrientation;
	public int mGameVersionCode;
	public String mGameKey;
	public String mGameVersion;
	public String mEngineVersion;
	public String mIconLink;
	public int mCorner;
	public String mPluginApkName;
	public String mFullGameDownloadUrl;
	public String mDescription;
    public long mSceneManifestVersion;
    public int mStatus;
	public int mStar;
	/**
	 * Null unless assigned, so callers must check it before reading the verify flags.
	 */
	public VerifyInfo mVerifyInfo;

}

package com.rallara.protocal.common;

/**
 * The servers of the protocol. Each is one URL; the action travels in the body's "command".
 */
public class UrlDef {
	/** The user-center server of the com.rallara.modle requests. */
	public static final String GMAE_TEST_URL = "http://uc.appvendor.example/uc/portal01";
	/** The user agreement page that registration shows. */
	public static final String RALLARA_PROTOCAL_URL = "http://app.gamecenter.example/protocal.html";

	/** The game center: resources, columns, comments, feedback, push, version, download log, activation. */
	public static String getRallaraUrl() {
		return "http://app.gamecenter.example/app4/service/android";
	}

	/** Gift codes and open servers. */
	public static String getQhqUrl() {
		return "http://qhq.gamecenter.example/qianghao3/service";
	}

	/** Accounts: register, login, logout, passwords. */
	public static String getUserCenterUrl() {
		return "http://uc.gamecenter.example/uc/portal";
	}

	/** Messages and grab actions. */
	public static String getSyjhUrl() {
		return "http://syjh.gamecenter.example/syjh/service";
	}

	public static String getResourceSearchUrl() {
		return "http://search.gamecenter.example/search/service";
	}

	public static String getRaiderListUrl() {
		return "http://raider.gamecenter.example/raider/service";
	}

	/** Avatar uploads. */
	public static String getAttachUrl() {
		return "http://uc.gamecenter.example/uc/attach";
	}

	/** A forum thread with a picture, posted as a form (NetDataNewEngine). */
	public static String getForumImageUrl() {
		return "http://app.gamecenter.example/app4/raiders/postimage";
	}

	/** A new avatar, posted as a form (NetDataNewEngine). */
	public static String getAvatarUrl() {
		return "http://uc.gamecenter.example/uc/avatar";
	}

	/** User-action statistics. */
	public static String getActionLogUrl() {
		return "http://log.gamecenter.example/actionlog/service";
	}
}

package com.rallara.modle;

/**
 * Answer of getfid.json: the forum uid of a game-center account.
 */
public class GetForumUidResponse extends BaseBean {
	private Userinfo userinfo;

	public Userinfo getUserinfo() {
		return userinfo;
	}

	public static class Userinfo {
		private String uid;

		public String getUid() {
			return uid;
		}
	}
}

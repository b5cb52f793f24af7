package com.rallara.modle;

/**
 * A game's forum on a member's page: its name and icon.
 */
public class UserGameInfo {
	private String forumname;
	private String forumpicurl;

	public String getForumname() {
		return forumname;
	}

	public String getForumpicurl() {
		return forumpicurl;
	}
}

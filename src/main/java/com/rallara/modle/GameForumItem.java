package com.rallara.modle;

import java.io.Serializable;

/**
 * A game's forum on the forum home: the game (its package as "sdkname", its web site, its id and
 * whether it has gifts), the forum's counts, and whether the user signed in today ("checkIn" "1").
 * "forumStatus" "1" marks a forum under help, with "forumContent" the text shown. isBlank marks the
 * placeholder row of an empty list.
 */
public class GameForumItem implements Serializable {
	private String forumid;
	private String forumname;
	private String forumpicurl;
	private String forumStatus;
	private String forumContent;
	private String sdkname;
	private String website;
	private String itemid;
	private String itemidStatus;
	private String itemidStatusShow;
	private String aid;
	private String gameUserCount;
	private String posts;
	private String todayposts;
	private String checkIn;
	public transient boolean isBlank;

	public String getForumid() {
		return forumid;
	}

	public String getForumname() {
		return forumname;
	}

	public String getForumpicurl() {
		return forumpicurl;
	}

	public String getForumStatus() {
		return forumStatus;
	}

	public String getForumContent() {
		return forumContent;
	}

	public String getSdkname() {
		return sdkname;
	}

	public String getWebsite() {
		return website;
	}

	public String getItemid() {
		return itemid;
	}

	public String getItemidStatus() {
		return itemidStatus;
	}

	public void setItemidStatus(String itemidStatus) {
		this.itemidStatus = itemidStatus;
	}

	public String getItemidStatusShow() {
		return itemidStatusShow;
	}

	public String getAid() {
		return aid;
	}

	public String getGameUserCount() {
		return gameUserCount;
	}

	public String getPosts() {
		return posts;
	}

	public String getTodayposts() {
		return todayposts;
	}

	public String getCheckIn() {
		return checkIn;
	}
}

package com.rallara.protocal.parse.raiders.response;

/**
 * A guide (raider) to a game: its title, summary and date in the list, and the page it opens.
 */
public class GameRaider {
	public String raiderTitle = "";
	public String summary = "";
	public String createTime = "";
	public String detailUrl = "";
}

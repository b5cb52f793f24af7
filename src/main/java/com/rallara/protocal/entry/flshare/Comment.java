package com.rallara.protocal.entry.flshare;

/**
 * A comment on a game.
 */
public class Comment {
	public String name = "";
	public String logourl = "";
	public String content = "";
	public String commentTime = "";
	public String model = "";
	public String level = "";
}

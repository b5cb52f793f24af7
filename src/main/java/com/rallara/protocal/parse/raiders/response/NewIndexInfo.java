package com.rallara.protocal.parse.raiders.response;

/**
 * A forum on the forum home grid (or, as a platform's head, the address its forums' icons are
 * relative to): id, name, icon, and its thread and post counts.
 */
public class NewIndexInfo {
	public String fid = "";
	public String forumName = "";
	public String forumIcon = "";
	public String forumThreads = "";
	public String forumPosts = "";
}

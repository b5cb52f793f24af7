package com.rallara.protocal.parse.raiders.response;

/**
 * A reply in a thread, by the forum, thread and post it is.
 */
public class RePlyPost {
	public String fid = "";
	public String tid = "";
	public String pid = "";
}

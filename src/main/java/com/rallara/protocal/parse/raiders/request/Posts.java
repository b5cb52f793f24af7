package com.rallara.protocal.parse.raiders.request;

/**
 * A reply to a post of a thread: its content and the post (pid) it answers.
 */
public class Posts {
	public String fid = "";
	public String tid = "";
	public String pid = "";
	public String content = "";
}

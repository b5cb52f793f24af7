package com.rallara.protocal.parse.raiders.request;

/**
 * A new thread (subject, content, forum and type) or a reply to a thread (content, forum and
 * thread).
 */
public class NewPosts {
	public String fid = "";
	public String tid = "";
	public String subject = "";
	public String content = "";
	public String typeid = "";
}

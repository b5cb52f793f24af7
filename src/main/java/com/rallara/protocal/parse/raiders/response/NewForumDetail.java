package com.rallara.protocal.parse.raiders.response;

/**
 * A post of a thread: the opening post ("first" "1") carries the thread's subject and counts;
 * "islouzhu" "1" marks the thread starter's posts. message is HTML.
 */
public class NewForumDetail {
	public String first = "0";
	public String author = "";
	public String authoravatar = "";
	public String subject = "";
	public String message = "";
	public String cmdate = "";
	public String views = "";
	public String replies = "";
	public String islouzhu = "0";
}

package com.rallara.protocal.parse.raiders.forum.list;

import java.io.Serializable;

/**
 * A thread in a forum list: ids, author, subject, an excerpt of its message, date and counts.
 */
public class NewTopic implements Serializable {
	public String fid = "";
	public String tid = "";
	public String author = "";
	public String authoravatar = "";
	public String subject = "";
	public String message = "";
	public String cmdate = "";
	public String views = "";
	public String replies = "";
}

package com.rallara.protocal.parse.fldownload.response;

/**
 * A push message.
 */
public class PushMessage {
	public String title = "";
	public String picUrl = "";
	public String content = "";
	public String openType = "";
	public String sound = "";
	public String pushid = "";
	public String forward = "";
	public String messageForumCount = "";
}

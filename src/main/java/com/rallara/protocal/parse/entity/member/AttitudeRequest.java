package com.rallara.protocal.parse.entity.member;

/**
 * A vote on an article: "content" is the attitude chosen.
 */
public class AttitudeRequest {
	public String itemId = "";
	public String type = "";
	public String content = "";
	public String commentPid = "";
	public String elementId = "";
	public String level = "";
	public String logourl = "";
	public String name = "";
	public String uuid = "";
}

package com.rallara.protocal.parse.entity.member;

/**
 * A page of an article's comments to fetch, or a comment to add ("commentPid" is the comment
 * answered, "" for none).
 */
public class CommentRequest {
	public String itemId = "";
	public String type = "";
	public String pageNum = "";
	public String commentPid = "";
	public String content = "";
	public String elementId = "";
	public String level = "";
	public String logourl = "";
	public String name = "";
	public String uuid = "";
}

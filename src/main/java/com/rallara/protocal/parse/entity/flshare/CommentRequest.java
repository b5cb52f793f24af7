package com.rallara.protocal.parse.entity.flshare;

/**
 * A comment list or a new comment on the item itemId.
 */
public class CommentRequest {
	public String itemId = "";
	public String type = "";
	public String pageNum = "";
	public String commentType = "";
	public String content = "";
	public String level = "";
	public String logourl = "";
	public String name = "";
}

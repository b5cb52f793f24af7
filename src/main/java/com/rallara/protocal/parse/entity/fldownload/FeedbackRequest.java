package com.rallara.protocal.parse.entity.fldownload;

/**
 * The feedback the user sends.
 */
public class FeedbackRequest {
	public String content = "";
	public String qq = "";
	public String contact = "";
}

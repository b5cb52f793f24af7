package com.rallara.protocal.parse.raiders.response;

/**
 * A picture of a topic.
 */
public class ImageInfo {
	public String imageLink = "";
}

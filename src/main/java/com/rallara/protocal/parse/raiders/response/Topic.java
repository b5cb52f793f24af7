package com.rallara.protocal.parse.raiders.response;

import java.util.ArrayList;

/**
 * A topic in a forum list with its author, time and pictures.
 */
public class Topic {
	public String subject = "";
	public String content = "";
	public String memberName = "";
	public String memberAvatar = "";
	public String time = "";
	public ArrayList<ImageInfo> imgList = new ArrayList<ImageInfo>();
}

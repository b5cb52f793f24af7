package com.rallara.protocal.parse.raiders.response;

/**
 * A forum as the forum header lists it: its name and icon.
 */
public class IndexInfo {
	public String forumName = "";
	public String forumIcon = "";
}

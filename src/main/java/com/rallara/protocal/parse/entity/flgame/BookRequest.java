package com.rallara.protocal.parse.entity.flgame;

/**
 * A booking of a game: type "1" books it, "0" cancels the booking.
 */
public class BookRequest {
	public String relateItemId = "";
	public String name = "";
	public String logourl = "";
	public String packageName = "";
	public String type = "";
}

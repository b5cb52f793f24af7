package com.rallara.protocal.entry.fldownload;

/**
 * A banner above a list.
 */
public class TopAdv {
	public String forward = "";
	public String itemId = "";
	public String commentCount = "";
	public String sayGood = "";
	public String logourl = "";
	public String columnId = "";
	public String floderType = "";
	public String name = "";
	public String hasGift = "";
	public String hasRaider = "";
}

package com.rallara.modle;

/**
 * An honour a member holds: its icon in lists, its picture, name and text in the dialog, and how
 * long it lasts ("0" for ever).
 */
public class UserHonor {
	public String honorname = "";
	public String honordescription = "";
	public String honoricon = "";
	public String honorurl = "";
	public String validity = "";
}

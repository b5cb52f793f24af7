package com.rallara.modle;

/**
 * A gift of a forum's game; numberInfo is the code this user got ("isGetNumber" "1"). isBlank marks
 * the placeholder row of an empty list.
 */
public class GiftInfo {
	public String qid = "";
	public String subject = "";
	public String describition = "";
	public String endTime = "";
	public String isGetNumber = "0";
	public String numberInfo = "";
	public boolean isBlank;
}

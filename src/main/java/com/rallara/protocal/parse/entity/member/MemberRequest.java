package com.rallara.protocal.parse.entity.member;

/**
 * What the account requests send: the account and password, a check code, and the profile of a
 * third-party sign-in.
 */
public class MemberRequest {
	public String username = "";
	public String password = "";
	public String newpassword = "";
	public String email = "";
	public String checkcode = "";
	/** What the code is for; "2" resets the password. */
	public String checkType = "";
	/** Where the code goes: "0" a phone, "1" a mail box. */
	public String popenType = "";
	public String accountBound = "";
	public String accountType = "";
	public String registType = "";
	public String type = "";
	/** The third-party service: "2" Weibo, "6" QQ. */
	public String sourceid = "";
	public String unique_identification = "";
	public String screen_name = "";
	public String gender = "";
	public String province = "";
	public String city = "";
	public String profile_image_url = "";
}

package com.rallara.protocal.info.base;

/**
 * Account properties the server sends in "properties" and every request sends back.
 */
public class PropertiesInfo {
	public String accountBound;
	public String accountType;
	public String isChecked;
	public String sourceid;
	public String stauts;
	public String username;
	public String uuid;
	public String sign;
	public String timestamp;
}

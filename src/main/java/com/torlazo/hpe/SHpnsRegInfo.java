/*
 * Serializable record of one engine registration or message, with public fields and simple
 * accessors; being Serializable lets UIAdapter place it in a Bundle under the "mailID" key. appid
 * and code have getters only, though the fields themselves are public.
 */
package com.torlazo.hpe;

import java.io.Serializable;

public class SHpnsRegInfo implements Serializable {

	public int appid;/// 应用程序的id 
	public String regstr;
	public int code;// 回执结果代码
	public int messageid;//此次操作的消息id
	public int expire;
	public String payload;
	public int getappid() {
		return appid;
	}

	public int getcode() {
		return code; 
	}

	public  String getregstr() {
		return regstr;
	}
	public void setregstr(String value) {
		this.regstr = value;
	}

	public int getmessageid() {

		return messageid;
	}
	public void setmessageid(int value) {
		messageid = value;
	}

	public int getexpire() {

		return expire;
	}
	public void setexpire(int value) {
		expire = value;
	}

	public  String getpayload() {

		return payload;
	}
	public void setpayload(String value) {
		payload = value;
	}
}

/*
 * Holds the fields parsed from a pushed message; each starts as an empty string, so a missing key
 * leaves "" rather than null.
 */
package com.melvirex.hpns.parser;

public class PushResonseData {
	/**
	 * 消息对应的title
	 */
	public String title = "";
	/**
	 * 下发的服务端控制命令
	 */
	public String forward = "";
	/**
	 * 消息对应的ID
	 */
	public String messageId = "";

}

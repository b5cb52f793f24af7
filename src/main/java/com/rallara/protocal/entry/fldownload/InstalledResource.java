package com.rallara.protocal.entry.fldownload;

/**
 * An installed app, sent so the server can tell which have updates.
 */
public class InstalledResource {
	public String packageName = "";
	public String name = "";
	public String version = "";
	public String suffix = "";
	public String itemId = "";
	public String columnId = "";
	public String floderType = "";
}

package com.rallara.protocal.entry.fldownload;

/**
 * A topic entry in a resource list (an item with an empty packageName).
 */
public class Special {
	public String logoUrl = "";
	public String columnId = "";
	public String name = "";
	public String type = "";
	public String recommendState = "";
}

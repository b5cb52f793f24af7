package com.rallara.protocal.entry.fldownload;

import java.util.ArrayList;

/**
 * A column (category or topic) with the first of its resources.
 */
public class Column {
	public String columnId = "";
	public String name = "";
	public String logourl = "";
	public String type = "";
	public String count = "";
	public String brief = "";
	public String recommedState = "";
	public String updateDate = "";
	public ArrayList<Resource> resourceList = new ArrayList<Resource>();
}

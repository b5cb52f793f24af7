package com.rallara.protocal.entry.fldownload;

/**
 * A promoted activity: opens operation (a web page) or the column columnId.
 */
public class Active {
	public String activityId = "";
	public String title = "";
	public String description = "";
	public String operation = "";
	public String columnId = "";
	public String activityTime = "";
}

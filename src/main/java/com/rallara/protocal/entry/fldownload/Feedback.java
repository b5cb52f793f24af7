package com.rallara.protocal.entry.fldownload;

/**
 * One line of the feedback dialogue: author "0" is the user, "1" the service.
 */
public class Feedback {
	public String content = "";
	public String author = "";
	public String time = "";
	public String name = "";
	public String myUserface = "";
	public String myGender = "";
	public String kfUserface = "";
	public String kfGender = "";
}

/*
 * Serializable data holder for a cover's time window and its background, text and logo images with
 * their types; every field defaults to an empty string.
 */
package com.rallara.protocal.entry.fldownload;

import java.io.Serializable;

public class Cover implements Serializable {
	private static final long serialVersionUID = 1L;

	public String beginTime = "";
	public String endTime = "";
	public String bgPicType = "";
	public String bgPic = "";
	public String textPicType = "";
	public String textPic = "";
	public String logoPicType = "";
	public String logoPic = "";
}

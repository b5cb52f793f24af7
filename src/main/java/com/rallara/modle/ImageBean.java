package com.rallara.modle;

/**
 * A picture of a thread in a list: its thumbnail and its full size.
 */
public class ImageBean {
	private String small;
	private String big;

	public String getSmall() {
		return small;
	}

	public String getBig() {
		return big;
	}
}

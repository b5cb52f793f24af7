package com.rallara.modle;

/**
 * An honour's id and icon as the forum shows it beside an author.
 */
public class HonorIdUrl {
	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}
}

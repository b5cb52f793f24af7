package com.rallara.modle;

import java.io.Serializable;

/**
 * An honour's id and icon as the forum shows it beside an author.
 */
public class HonorIdUrl implements Serializable {
	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}
}

package com.rallara.modle;

/**
 * A thread type of a forum ("" for no type).
 */
public class ForumTypeId {
	private String typeid;
	private String name;

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * Unchecked exception for something that is absent, keeping its name and path apart from the
 * message, which is the name plus " not exist!!!".
 */
package com.cyledor.cocosplay.host;

public class NotExistException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String name;

	private String path;

	public NotExistException(String name, String path) {
		super(name + " not exist!!!");
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

}

/*
 * Serializable data holder for one release's version, size, prompt text, download address and
 * name, all defaulting to empty strings.
 */
package com.rallara.protocal.entry.fldownload;

import java.io.Serializable;

public class Version implements Serializable {
	private static final long serialVersionUID = 1L;

	public String version = "";
	public String size = "";
	public String downloadPrompt = "";
	public String downloadUrl = "";
	public String name = "";
}

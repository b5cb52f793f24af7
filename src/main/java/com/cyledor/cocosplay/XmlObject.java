/*
 * Maps names to parsed values; each getter casts, so a mismatched type throws ClassCastException.
 */
package com.cyledor.cocosplay;

import java.util.HashMap;

public class XmlObject extends HashMap<String, Object> {

	public String getString(String key){
		return (String)get(key);
	}
	public XmlArray getXmlArray(String key){
		return (XmlArray)get(key);
	}
}

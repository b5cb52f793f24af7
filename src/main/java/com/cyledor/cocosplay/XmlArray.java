/*
 * Holds parsed XML values in a Vector, with accessors that cast each element to XmlObject or
 * String.
 */
package com.cyledor.cocosplay;

import java.util.Vector;

public class XmlArray extends Vector<Object> {

	private static final long serialVersionUID = 3516804080484579061L;
	
	public static final String TAG = "XMLArray";
	public int getXmlCount(){
		return size();
	}
	public XmlObject getXmlObject(int index){
		// Only the upper bound is checked, so a negative index still reaches elementAt, which
		// throws.
		if(index>=size()){
			Logger.w(TAG, "getXMLObject subscript overstep");
			return null;
		}
		return (XmlObject) elementAt(index);
	}
	public String getStringAt(int index){
		if(index>=size()){
			Logger.w(TAG, "getXMLObject subscript overstep");
			return null;
		}
		return (String) elementAt(index);
	}
}

/*
 * Declares no members and no supertype, so its code carries no behaviour.
 */
package com.cyledor.cocosplay.host;

public class PluginMarker {
	
}

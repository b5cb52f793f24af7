/*
 * Declares an empty class with no fields or methods.
 */
package com.cyledor.cocosplay.host;

public class PluginMarkerB {

}

/*
 * Subclass of CocosPlayHostProvider that adds no members or behavior.
 */
package com.cyledor.cocosplay.host;

public class CocosPlayHostRemoteProvider extends CocosPlayHostProvider {
}

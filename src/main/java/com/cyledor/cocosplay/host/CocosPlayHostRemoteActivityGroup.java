/*
 * Activity group host whose isRemoteComponent override returns true.
 */
package com.cyledor.cocosplay.host;

public class CocosPlayHostRemoteActivityGroup extends CocosPlayHostActivityGroup {
  @Override
  public boolean isRemoteComponent() {
    return true;
  }
}

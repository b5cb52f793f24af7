/*
 * Tab activity host whose isRemoteComponent override always returns true.
 */
package com.cyledor.cocosplay.host;

public class CocosPlayHostRemoteTabActivity extends CocosPlayHostTabActivity {
  @Override
  public boolean isRemoteComponent() {
    return true;
  }
}

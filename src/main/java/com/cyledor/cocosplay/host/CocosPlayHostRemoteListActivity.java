/*
 * List activity host whose isRemoteComponent override always returns true.
 */
package com.cyledor.cocosplay.host;

public class CocosPlayHostRemoteListActivity extends CocosPlayHostListActivity {
  @Override
  public boolean isRemoteComponent() {
    return true;
  }
}

/*
 * Fragment activity host whose isRemoteComponent override returns true.
 */
package com.cyledor.cocosplay.host;

public class CocosPlayHostRemoteFragmentActivity extends CocosPlayHostFragmentActivity {
  @Override
  public boolean isRemoteComponent() {
    return true;
  }
}

/*
 * Activity host variant whose isRemoteComponent override always returns true.
 */
package com.cyledor.cocosplay.host;

public class CocosPlayHostRemoteActivity extends CocosPlayHostActivity {
  @Override
  public boolean isRemoteComponent() {
    return true;
  }
}

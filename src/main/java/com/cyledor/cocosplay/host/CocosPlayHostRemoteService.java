/*
 * Service host reporting itself as a remote component. It builds a RemotePluginContext from the
 * application context and inherited paths. Destroying unbinds every registered connection before
 * stopService.
 */
package com.cyledor.cocosplay.host;

import android.content.Context;
import android.content.Intent;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;

public class CocosPlayHostRemoteService extends CocosPlayHostService {

  @Override
  protected CocosPlayPluginContext createPluginContext(String packageName) {
    return new RemotePluginContext(getApplicationContext(), 0, this.pluginDexPath, this.optimizedDir, this.libraryPath, packageName, this.classLoader);
  }

  @Override
  public boolean isRemoteComponent() {
    return true;
  }

  @Override
  public void requestDestroyService() {
    stopHostService2(this);
  }

  public static void stopHostService2(Context context) {
    // Unbinding first matters because a service that still has bound clients is not destroyed by
    // stopService.
    ServiceConnectionRegistry.unbindAll(context);
    context.stopService(new Intent(context, CocosPlayHostRemoteService.class));
  }
}

/*
 * Declares the callbacks that an activity hosting a plugin receives. Lifecycle events such as
 * create, start, resume, pause, stop, restart, destroy and back-press each take the host Activity.
 * Setup steps attach the base context, application and plugin context. Other calls set content and
 * screen orientation and start plugin activities by class name. The interface extends the bridge
 * and redeclares three of its methods with identical signatures.
 */
package com.cyledor.cocosplay.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;

/**
 * Plugin Activity Host
 */
public interface PluginActivityHost extends PluginHostBridge {
    void onPause(Activity activity);

    void onStop(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Activity activity);

    void setScreenOrientation(int mode);

    Activity getHostActivity();

    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void initPlugin(Activity activity, CocosPlayPluginContext context);

    void preparePlugin(Activity activity, CocosPlayPluginContext context);

    void attachActivity(Activity activity);

    void setContentView(View view);

    void attachApplication(Activity activity, Application application);

    boolean isStarted();

    void attachBaseContext(Activity activity, Context base);

    void attachPluginContext(Activity activity, CocosPlayPluginContext context);

    void addContentView(View view, ViewGroup.LayoutParams params);

    void onBackPressed(Activity activity);

    void onDestroy(Activity activity);

    String getPluginName();

    void startActivityByClass(String pluginTag, String className, Intent it);

    int getLaunchMode();

    /**
     * Redeclared from the bridge with the same signature, so an implementation supplies a single
     * method body for both interfaces.
     */
    @Override
    void startPluginActivityForResult(Intent intent, int requestCode, boolean isCrossOrientation);

    @Override
    ComponentName startPluginService(Intent service);

    @Override
    boolean stopPluginService(Intent service);
}

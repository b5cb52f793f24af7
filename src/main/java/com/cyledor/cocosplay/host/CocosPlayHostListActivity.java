/*
 * Hosts one plugin activity on a list-activity base. launchPluginActivity sets the requested
 * orientation and builds the plugin context first, then loads and instantiates the plugin class.
 * It fills the plugin's framework fields by reflection from this host, starting with mList, and
 * dispatches onCreate with a null saved state. The plugin activity and context stored by the
 * launch are what refreshPlugin and both bindView methods pass to
 * CocosPlayHostUtils.updatePluginContent. Activity and service requests from the plugin get
 * "extra.is.plugin.mode" set to false and are forwarded to PluginLauncher with this host's paths
 * and package name.
 */
package com.cyledor.cocosplay.host;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginInstrumentation;
import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginWindow;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CocosPlayHostListActivity extends CocosPlayHostBaseListActivity {

  /**
   * Assigned during launchPluginActivity right after instantiation; null before that.
   */
  private Activity pluginActivity;
  /**
   * Created at the start of every non-empty launch, before the plugin class is loaded.
   */
  private CocosPlayPluginContext pluginContext;
  /**
   * Static, so one resolver serves every instance for orientation and getLaunchMode.
   */
  private static PluginActivityResolver orientationHelper =
      new PluginActivityResolver();

  @Override
  public Activity getPluginActivity() {
    return pluginActivity;
  }

  @Override
  public void refreshPlugin(int configChanges) {
    // configChanges is ignored; the refresh does the same work as bindView.
    CocosPlayHostUtils.updatePluginContent(this, this.pluginActivity, this.pluginContext);
  }

  @Override
  public void copyActivityInfo(Activity target) {
    PluginLifecycleHelper.copyActivityField(this, target.getClass(), target,
        "mActivityInfo");
  }

  @Override
  public void setApplication(Activity target, Application application) {
    PluginLifecycleHelper.setActivityField(this, target.getClass(), target,
        "mApplication", application);
  }

  @Override
  public void attachBaseContextTo(Activity target, Context context) {
    // attachBaseContext is declared on ContextWrapper, so the lookup starts there, and invoking it
    // still reaches any override in the plugin class.
    Method attachBaseContextMethod =
        CocosPlayHostUtils.findDeclaredMethod(ContextWrapper.class,
            "attachBaseContext", Context.class);
    if (attachBaseContextMethod != null) {
      attachBaseContextMethod.setAccessible(true);
      try {
        attachBaseContextMethod.invoke(target, context);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void replaceWindow(Activity orignal,
      CocosPlayPluginContext pluginContext) {
    Field mWindow = CocosPlayHostUtils.findField(Activity.class, "mWindow");
    if (mWindow != null) {
      mWindow.setAccessible(true);

      try {
        // The host's own window is wrapped with the plugin context, and the wrapper is written
        // only into the plugin's mWindow.
        Window originalWindow = (Window) mWindow.get(this);

        CocosPlayPluginWindow pluginWindow =
            new CocosPlayPluginWindow(this, pluginContext, originalWindow);

        mWindow.set(orignal, pluginWindow);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void bindView(View view) {
    CocosPlayHostUtils.updatePluginContent(this, this.pluginActivity, this.pluginContext);
  }

  @Override
  public void bindViewWithParams(View view, ViewGroup.LayoutParams params) {
    CocosPlayHostUtils.updatePluginContent(this, this.pluginActivity, this.pluginContext);
  }

  @Override
  public void launchPluginActivity(final String apkName,
      final String activityToLaunch, final Intent intent) {
    if (!CocosPlayHostUtils.isEmpty(activityToLaunch)) {
      // Orientation and the plugin context are set before loading, so they are already applied
      // even when the class load fails and the host finishes.
      setRequestedOrientation(orientationHelper.getScreenOrientation(this,
          this.apkPath, activityToLaunch));
      this.pluginContext =
          new CocosPlayPluginContext(this, 0, this.apkPath, this.dexPath,
              this.libPath, this.packageName, this.classLoader);
      Application app = null;
      // An Application registered for this apk path is reused; one is created only when the lookup
      // returns null.
      app = PluginApplicationFactory.findApplication(this.apkPath);
      try {
        if (app == null) {
          app = PluginApplicationFactory.createApplication(getApplication(), apkName,
              this.packageName, this.apkPath, this.dexPath, this.libPath,
              isRemoteComponent());
        }
        ClassLoader applicationClassLoader = classLoader;
        Class<?> activityClz =
            applicationClassLoader.loadClass(activityToLaunch);
        // Needs a public no-argument constructor; otherwise the exception reaches the catch and
        // the host finishes.
        Object activityObject = activityClz.getConstructor().newInstance();
        this.activityHolder.setTargetClass(activityClz);
        this.activityHolder.setTarget(activityObject);
        Activity activity = (Activity) activityObject;
        this.pluginActivity = activity;

        // mList is copied first, then the same field sequence as the other hosts runs. All of it
        // must precede dispatchCreate, since the plugin's onCreate uses these fields.
        setList(activity);
        setApplication(activity, app);
        copyActivityInfo(activity);
        attachBaseContextTo(activity, this.pluginContext);
        replaceWindow(activity, pluginContext);
        setWindowManager(activity);
        setParent(activity);
        setComponent(activity);
        setCurrentConfig(activity);
        setFragments(activity);
        setIdent(activity);
        replaceInstrumentation(activity, this.pluginContext);
        setMainThread(activity);
        setToken(activity);
        setUiThread(activity);
        injectParentContext(activity, this.pluginContext);

        // Prefer the intent the plugin originally sent, if it was forwarded
        Intent pluginIntent = null;
        Parcelable parcelable = intent.getParcelableExtra("extra.plugin.intent");
        if (parcelable != null) {
          pluginIntent = (Intent) parcelable;
          // The plugin class loader is set so that Parcelable extras defined by the plugin can be
          // read.
          pluginIntent.setExtrasClassLoader(applicationClassLoader);
        } else {
          pluginIntent = new Intent(intent);
          // The class name comes from the activityName field, not from activityToLaunch.
          pluginIntent.setClassName(this.packageName, this.activityName);
        }
        this.pluginActivity.setIntent(pluginIntent);
        // No theme or resource hand-off happens here; the plugin receives a null saved-instance
        // Bundle.
        PluginLifecycleHelper
            .dispatchCreate(activityHolder, (Bundle) null);
      } catch (Exception e) {
        // Any failure during the launch, including a failed cast to Activity, finishes the host.
        e.printStackTrace();
        this.finish();
      }
    } else {
      this.finish();
    }
  }

  @Override
  public int getLaunchMode() {
    // Returns the resolver's getActivityTheme value for the host context, apk path and
    // activityName field.
    return orientationHelper.getActivityTheme(this.hostContext,
        this.apkPath, this.activityName);
  }

  @Override
  public void setMainThread(Activity target) {
    PluginLifecycleHelper.copyActivityField(this, target.getClass(), target,
        "mMainThread");
  }

  @Override
  public void replaceInstrumentation(Activity target,
      CocosPlayPluginContext pluginContext) {
    Field mInstrumentation =
        CocosPlayHostUtils.findField(Activity.class, "mInstrumentation");
    if (mInstrumentation != null) {
      mInstrumentation.setAccessible(true);

      try {
        // The host's Instrumentation is read, wrapped with the plugin context and written only
        // into the plugin.
        Instrumentation originalInstrumentation =
            (Instrumentation) mInstrumentation.get(this);

        CocosPlayPluginInstrumentation pluginInstrumentation =
            new CocosPlayPluginInstrumentation(this, pluginContext,
                originalInstrumentation);

        mInstrumentation.set(target, pluginInstrumentation);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public boolean bindPluginService(Intent service,
      ServiceConnection serviceConnection, int flags) {
    // The flag is forced to false before every forwarding call that takes an intent.
    service.putExtra("extra.is.plugin.mode", false);
    return PluginLauncher.bindPluginService(this, this.apkPath, this.dexPath,
        this.libPath, this.packageName, service, serviceConnection, flags);
  }

  @Override
  public void setWindowManager(Activity target) {
    PluginLifecycleHelper.copyActivityField(this, target.getClass(), target,
        "mWindowManager");
  }

  @Override
  public void injectParentContext(Activity target, CocosPlayPluginContext pluginContext) {
    // Three optional hooks, each skipped when not found, and each failure printed without stopping
    // the next: setParentContext gets this host, initContext gets the plugin context, and
    // mPluginPackageName gets the package name.
    Method setParentContextMethod =
        CocosPlayHostUtils.findPublicMethod(target.getClass(), "setParentContext", Activity.class);
    if (setParentContextMethod != null) {
      try {
        setParentContextMethod.invoke(target, this);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }

    Method initContextMethod =
        CocosPlayHostUtils.findPublicMethod(target.getClass(), "initContext", Context.class);
    if (initContextMethod != null) {
      try {
        initContextMethod.invoke(target, pluginContext);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }

    Field mPluginPackageName = CocosPlayHostUtils.findField(target.getClass(), "mPluginPackageName");
    if (mPluginPackageName != null) {
      mPluginPackageName.setAccessible(true);

      try {
        mPluginPackageName.set(target, this.packageName);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public boolean isStandalone() {
    return false;
  }

  @Override
  public String getPluginPackageName() {
    return this.packageName;
  }

  @Override
  public void setToken(Activity target) {
    PluginLifecycleHelper.copyActivityField(this, target.getClass(), target,
        "mToken");
  }

  @Override
  public void setIdent(Activity target) {
    PluginLifecycleHelper.copyActivityField(this, target.getClass(), target,
        "mIdent");
  }

  @Override
  public void setCurrentConfig(Activity target) {
    PluginLifecycleHelper.copyActivityField(this, target.getClass(), target,
        "mCurrentConfig");
  }

  @Override
  public void setUiThread(Activity target) {
    PluginLifecycleHelper.copyActivityField(this, target.getClass(), target,
        "mUiThread");
  }

  @Override
  public void setFragments(Activity target) {
    // The fragment manager is not rebuilt here; mFragments is passed to the helper like the other
    // copied fields.
    PluginLifecycleHelper.copyActivityField(this, target.getClass(), target,
        "mFragments");
  }

  @Override
  public void setComponent(Activity target) {
    // The package comes from this host and the class name from the plugin.
    ComponentName componentName =
        new ComponentName(this, target.getClass().getName());
    PluginLifecycleHelper.setActivityField(this, target.getClass(),
        target, "mComponent", componentName);
  }

  @Override
  public boolean isRemoteComponent() {
    return false;
  }

  @Override
  public void setParent(Activity target) {
    // A parent, if any, must be a PluginActivityHost; without one, mParent is left unset.
    PluginActivityHost parentActivity = (PluginActivityHost) this.getParent();
    if (parentActivity != null) {
      PluginLifecycleHelper.setActivityField(this, target.getClass(),
          target, "mParent", parentActivity.getHostActivity());
    }
  }

  @Override
  public void setList(Activity paramActivity) {
    // mList is passed to the helper together with the plugin's runtime class for the lookup.
    PluginLifecycleHelper.copyActivityField(this, paramActivity.getClass(),
        paramActivity, "mList");
  }

  @Override
  public void startPluginActivityForResult(Intent intent, int requestCode,
      boolean bundle) {
    intent.putExtra("extra.is.plugin.mode", false);
    PluginLauncher.launchPluginActivity(this, this.apkPath, this.dexPath,
        this.libPath, this.packageName, intent, requestCode, bundle);
  }

  @Override
  public ComponentName startPluginService(Intent service) {
    service.putExtra("extra.is.plugin.mode", false);
    return PluginLauncher.startPluginService(this, this.apkPath, this.dexPath,
        this.libPath, this.packageName, service);
  }

  @Override
  public boolean stopPluginService(Intent service) {
    service.putExtra("extra.is.plugin.mode", false);
    return PluginLauncher.stopPluginService(this, this.apkPath, this.dexPath,
        this.libPath, this.packageName, service);
  }

  @Override
  public boolean unBindPluginService(ServiceConnection serviceConnection) {
    return false;
  }
}

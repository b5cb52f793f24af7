/*
 * Hosts one plugin activity inside this support-library FragmentActivity. launchPluginActivity
 * loads the plugin class through the inherited class loader and creates an instance. It then uses
 * reflection to fill the plugin's framework fields from this host (application, base context,
 * window, instrumentation, fragments, token and others) before dispatching onCreate. The plugin
 * instance and its CocosPlayPluginContext are kept in fields that refreshPlugin and both bindView
 * methods pass to CocosPlayHostUtils.updatePluginContent, so those calls depend on a prior launch.
 * Plugin requests to start activities or to start, stop or bind services get
 * "extra.is.plugin.mode" set to false and go to PluginLauncher with this host's apk, dex and
 * library paths.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManagerMaker;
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

public class CocosPlayHostFragmentActivity extends CocosPlayHostBaseFragmentActivity {
    /**
     * Set by launchPluginActivity once the plugin class has been instantiated; null before any
     * launch.
     */
    private Activity pluginActivity;
    /**
     * Base context given to the plugin, also handed to the window and instrumentation wrappers and
     * later to updatePluginContent.
     */
    private CocosPlayPluginContext pluginContext;
    /**
     * Static, so one resolver is shared by every instance of this class; it supplies the requested
     * orientation and the value returned by getLaunchMode.
     */
    private static PluginActivityResolver orientationHelper;

    static {
        orientationHelper = new PluginActivityResolver();
    }

    @Override
    public Activity getPluginActivity() {
        return pluginActivity;
    }

    @Override
    public void refreshPlugin(int configChanges) {
        // configChanges is not used; the stored plugin activity and context are pushed again
        // exactly as bindView does.
        CocosPlayHostUtils.updatePluginContent(this, pluginActivity, pluginContext);
    }

    @Override
    public void copyActivityInfo(Activity activity) {
        // Passes this host, the plugin's runtime class (for the field lookup) and the plugin
        // instance to the helper for the framework field mActivityInfo.
        PluginLifecycleHelper.copyActivityField(this, activity.getClass(), activity, "mActivityInfo");
    }

    @Override
    public void setApplication(Activity activity, Application application) {
        // A plugin created with new has no mApplication, so getApplication() inside the plugin
        // returns this value only after this write.
        PluginLifecycleHelper.setActivityField(this, activity.getClass(), activity, "mApplication", application);
    }

    @Override
    public void attachBaseContextTo(Activity activity, Context context) {
        // Looks the method up on ContextWrapper, where attachBaseContext is declared; invoking it
        // still dispatches to any override in the plugin class.
        Method attach = CocosPlayHostUtils.findDeclaredMethod(ContextWrapper.class, "attachBaseContext", Context.class);
        // When the lookup returns null, nothing is attached and the method returns silently.
        if (attach != null) {
            attach.setAccessible(true);
            try {
                attach.invoke(activity, context);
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
    public void replaceWindow(Activity activity, CocosPlayPluginContext pluginContext) {
        // mWindow is declared on Activity, so looking it up there lets the same Field read the
        // host and write the plugin.
        Field mWindow = CocosPlayHostUtils.findField(Activity.class, "mWindow");
        if (mWindow != null) {
            mWindow.setAccessible(true);

            try {
                // The host's real window is read first and wrapped together with the plugin
                // context; only the plugin's mWindow is replaced, and the host keeps its own.
                Window originWindow = (Window) mWindow.get(this);
                CocosPlayPluginWindow pluginWindow = new CocosPlayPluginWindow(this, pluginContext, originWindow);
                mWindow.set(activity, pluginWindow);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindView(View view) {
        // The view argument is not used; the plugin content is refreshed from the stored plugin
        // activity and context.
        CocosPlayHostUtils.updatePluginContent(this, pluginActivity, pluginContext);
    }

    @Override
    public void bindViewWithParams(View view, ViewGroup.LayoutParams layoutParams) {
        // Both view and layoutParams are ignored, as in bindView.
        CocosPlayHostUtils.updatePluginContent(this, pluginActivity, pluginContext);
    }

    @Override
    public void launchPluginActivity(String apkName, String activityName, Intent intent) {
        // An empty activity name finishes the host at once without loading anything.
        if (!CocosPlayHostUtils.isEmpty(activityName)) {
            // Reuses an Application already registered for this apk path. One is created only when
            // none exists, and isRemoteComponent() tells the factory which variant is asking.
            Application pluginApp = PluginApplicationFactory.findApplication(apkPath);
            try {
                if (pluginApp == null)
                    pluginApp = PluginApplicationFactory.createApplication(getApplication(), apkName, packageName, apkPath, dexPath, libPath, isRemoteComponent());
                final ClassLoader classLoader = this.classLoader;
                final Class<?> cls = classLoader.loadClass(activityName);
                // getConstructor() finds only a public no-argument constructor; if the plugin
                // class lacks one, the exception reaches the catch below and the host finishes.
                final Object instance = cls.getConstructor().newInstance();
                // activityHolder keeps the instance and its class for the dispatchCreate call at
                // the end.
                activityHolder.setTargetClass(cls);
                activityHolder.setTarget(instance);
                final Activity activity = (Activity) instance;
                pluginActivity = activity;
                setRequestedOrientation(orientationHelper.getScreenOrientation(this, apkPath, activityName));
                // The plugin context shares this host's class loader and paths, and is stored so
                // later refreshes use the same context.
                CocosPlayPluginContext pluginContext = new CocosPlayPluginContext(this, 0, apkPath, dexPath, libPath, packageName, classLoader);
                this.pluginContext = pluginContext;
                if (pluginApp == null) {
                    pluginApp = PluginApplicationFactory.createApplication(getApplication(), apkName, packageName, apkPath, dexPath, libPath, isRemoteComponent());
                }
                // Every field is injected before dispatchCreate, because plugin code in onCreate
                // (for example setContentView through mWindow) reads them. The window and
                // instrumentation wrappers both take the plugin context built above.
                setApplication(activity, pluginApp);
                copyActivityInfo(activity);
                attachBaseContextTo(activity, pluginContext);
                replaceWindow(activity, pluginContext);
                setWindowManager(activity);
                setParent(activity);
                setComponent(activity);
                setCurrentConfig(activity);
                setFragments(activity);
                setIdent(activity);
                replaceInstrumentation(activity, pluginContext);
                setMainThread(activity);
                setToken(activity);
                setUiThread(activity);
                injectParentContext(activity, pluginContext);
                // Prefer the intent the plugin originally sent, if it was forwarded
                Parcelable parcelable = intent.getParcelableExtra("extra.plugin.intent");
                Intent intent1;
                // Extras of the forwarded intent can hold Parcelable classes from the plugin, so
                // the plugin class loader is set before the plugin reads them.
                if (parcelable != null) {
                    intent1 = (Intent) parcelable;
                    intent1.setExtrasClassLoader(classLoader);
                } else {
                    // Otherwise a copy of the incoming intent is retargeted to the inherited
                    // packageName and activityName fields; this is the field, not the parameter of
                    // the same name.
                    intent1 = new Intent(intent);
                    intent1.setClassName(packageName, this.activityName);
                }
                pluginActivity.setIntent(intent1);
                // The plugin's theme goes to the context before onCreate runs; its resources are
                // handed over only after dispatchCreate returns.
                if (activity.getTheme() != null) {
                    pluginContext.setTheme(activity.getTheme());
                }
                PluginLifecycleHelper.dispatchCreate(activityHolder, (Bundle)null);
                pluginContext.setResource(activity.getResources());
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public int getLaunchMode() {
        // Returns the resolver's getActivityTheme value for the inherited host context, apk path
        // and activityName field.
        return orientationHelper.getActivityTheme(hostContext, apkPath, activityName);
    }

    @Override
    public void setMainThread(Activity activity) {
        // Passes the framework field name mMainThread to the helper, in the same way as the other
        // copy methods.
        PluginLifecycleHelper.copyActivityField(this, activity.getClass(), activity, "mMainThread");
    }

    @Override
    public void replaceInstrumentation(Activity activity, CocosPlayPluginContext pluginContext) {
        Field mInstrumentation = CocosPlayHostUtils.findField(Activity.class, "mInstrumentation");
        if (mInstrumentation != null) {
            mInstrumentation.setAccessible(true);

            try {
                // Same wrapping pattern as replaceWindow: the host's Instrumentation is read from
                // Activity.mInstrumentation, wrapped with the plugin context and set on the plugin
                // only.
                Instrumentation originInstrumentation = (Instrumentation) mInstrumentation.get(this);
                CocosPlayPluginInstrumentation pluginInstrumentation = new CocosPlayPluginInstrumentation(this, pluginContext, originInstrumentation);
                mInstrumentation.set(activity, pluginInstrumentation);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean bindPluginService(Intent intent, ServiceConnection serviceConnection, int flag) {
        // Every forwarding method in this class that takes an intent sets this flag to false
        // before delegating.
        intent.putExtra("extra.is.plugin.mode", false);
        return PluginLauncher.bindPluginService(this, apkPath, dexPath, libPath, packageName, intent, serviceConnection, flag);
    }

    @Override
    public void setWindowManager(Activity activity) {
        PluginLifecycleHelper.copyActivityField(this, activity.getClass(), activity, "mWindowManager");
    }

    @Override
    public void injectParentContext(Activity activity, CocosPlayPluginContext pluginContext) {
        // Three optional hooks, each skipped when absent. setParentContext receives this host,
        // initContext receives the plugin context, and the field mPluginPackageName receives the
        // inherited package name. A failure in one hook is printed and the next hook still runs.
        Method setParentContext = CocosPlayHostUtils.findPublicMethod(activity.getClass(), "setParentContext", Activity.class);
        if (setParentContext != null) {
            try {
                setParentContext.invoke(activity, this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        Method initContext = CocosPlayHostUtils.findPublicMethod(activity.getClass(), "initContext", Context.class);
        if (initContext != null) {
            try {
                initContext.invoke(activity, pluginContext);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        Field packageField = CocosPlayHostUtils.findField(activity.getClass(), "mPluginPackageName");
        if (packageField != null) {
            packageField.setAccessible(true);

            try {
                packageField.set(activity, packageName);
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
    public void setToken(Activity activity) {
        PluginLifecycleHelper.copyActivityField(this, activity.getClass(), activity, "mToken");
    }

    @Override
    public void setIdent(Activity activity) {
        PluginLifecycleHelper.copyActivityField(this, activity.getClass(), activity, "mIdent");
    }

    @Override
    public void setCurrentConfig(Activity activity) {
        PluginLifecycleHelper.copyActivityField(this, activity.getClass(), activity, "mCurrentConfig");
    }

    @Override
    public void setUiThread(Activity activity) {
        PluginLifecycleHelper.copyActivityField(this, activity.getClass(), activity, "mUiThread");
    }

    @Override
    public void setFragments(Activity activity) {
        // Give the plugin a support fragment manager derived from the host's one
        Field mFragments = CocosPlayHostUtils.findField(FragmentActivity.class, "mFragments");
        FragmentManager originFragmentManager = null;
        if (mFragments != null) {
            try {
                mFragments.setAccessible(true);
                originFragmentManager = (FragmentManager) mFragments.get(this);
                // The new support manager is derived from the host's. Writing it into the plugin
                // requires the plugin to be a FragmentActivity; otherwise set throws
                // IllegalArgumentException, which is printed.
                FragmentManager newFragmentManager = FragmentManagerMaker.createCompatManager(originFragmentManager);
                mFragments.set(activity, newFragmentManager);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Link the plugin's platform fragment manager to the host activity
        Field mFragments2 = CocosPlayHostUtils.findField(Activity.class, "mFragments");
        if (mFragments2 != null) {
            try {
                mFragments2.setAccessible(true);
                Object fragmentManager = mFragments2.get(activity);
                // originFragmentManager is still null here if the support-field step failed before
                // reading it. After the state copy, the platform manager's mActivity is pointed at
                // this host.
                FragmentManagerMaker.copyFragmentManagerState(originFragmentManager,
                        (android.app.FragmentManager) fragmentManager);
                // If the platform class is missing, the ClassNotFoundException handler prints the
                // trace.
                Field mActivity = CocosPlayHostUtils.findField(Class.forName("android.app.FragmentManagerImpl"), "mActivity");
                mActivity.setAccessible(true);
                mActivity.set(fragmentManager, this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setComponent(Activity activity) {
        // ComponentName(Context, String) takes its package from this host, so the plugin's
        // component pairs the host package with the plugin class name.
        ComponentName componentName = new ComponentName(this, activity.getClass().getName());
        PluginLifecycleHelper.setActivityField(this, activity.getClass(), activity, "mComponent", componentName);
    }

    @Override
    public boolean isRemoteComponent() {
        // The remote subclasses return true; the value reaches
        // PluginApplicationFactory.createApplication.
        return false;
    }

    @Override
    public void setParent(Activity activity) {
        // A parent, when present, must be a PluginActivityHost, or the cast throws; its host
        // activity becomes the plugin's mParent. Without a parent nothing is written.
        PluginActivityHost parent = (PluginActivityHost) getParent();
        if (parent != null) {
            PluginLifecycleHelper.setActivityField(this, activity.getClass(),
                    activity, "mParent", parent.getHostActivity());
        }
    }

    @Override
    public void startPluginActivityForResult(Intent intent, int requestCode, boolean debug) {
        intent.putExtra("extra.is.plugin.mode", false);
        PluginLauncher.launchPluginActivity(this, apkPath, dexPath, libPath, packageName, intent, requestCode, debug);
    }

    @Override
    public ComponentName startPluginService(Intent intent) {
        intent.putExtra("extra.is.plugin.mode", false);
        return PluginLauncher.startPluginService(this, apkPath, dexPath, libPath, packageName, intent);
    }

    @Override
    public boolean stopPluginService(Intent intent) {
        intent.putExtra("extra.is.plugin.mode", false);
        return PluginLauncher.stopPluginService(this, apkPath, dexPath, libPath, packageName, intent);
    }

    @Override
    public boolean unBindPluginService(ServiceConnection serviceConnection) {
        return false;
    }
}

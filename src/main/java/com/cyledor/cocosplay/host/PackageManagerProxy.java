/*
 * Implements the platform IPackageManager binder interface around the interface obtained from the
 * "package" system service, so code holding this object mostly gets package queries passed
 * straight through. Nearly every method puts its parameter classes into a types array and its
 * values, autoboxed, into an arguments array, then hands packageManager, a method-name string and
 * both arrays to CocosPlayHostUtils.a and casts the result to its declared return type. A few
 * methods answer locally instead: asBinder returns the wrapped interface's binder, the
 * three-argument getApplicationInfo merges the plugin context's meta-data into the result,
 * getApplicationInfoForRes and getCachedAppName read from the plugin context's base context, and
 * isGuestMode is constant. Both fields are set once in the constructor and shared by every method,
 * and no call order is needed after construction.
 */
package com.cyledor.cocosplay.host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ContainerEncryptionParams;
import android.content.pm.FeatureInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageDeleteObserver2;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.IPackageInstallObserver2;
import android.content.pm.IPackageInstaller;
import android.content.pm.IPackageManager;
import android.content.pm.IPackageMoveObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.InstrumentationInfo;
import android.content.pm.KeySet;
import android.content.pm.ManifestDigest;
import android.content.pm.PackageCleanItem;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ParceledListSlice;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.UserInfo;
import android.content.pm.VerificationParams;
import android.content.pm.VerifierDeviceIdentity;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ServiceManager;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.util.List;

/**
 * Package manager that forwards calls to the system package manager by reflection.
 */
public class PackageManagerProxy implements IPackageManager {

    /**
     * Interface built from the "package" system service. It is the first argument of every call to
     * CocosPlayHostUtils.a in this class and the source of the binder returned by asBinder.
     */
    private IPackageManager packageManager;
    /**
     * Plugin context supplied by the caller and never reassigned. Only the three-argument
     * getApplicationInfo, getApplicationInfoForRes and getCachedAppName read it.
     */
    private CocosPlayPluginContext pluginContext;

    /**
     * Looks up the binder registered under "package" through ServiceManager and converts it with
     * IPackageManager.Stub.asInterface, so every instance wraps the system package service. The
     * context is only stored here and is not read until a method needs it.
     */
    public PackageManagerProxy(CocosPlayPluginContext context) {
        packageManager = IPackageManager.Stub.asInterface(ServiceManager.getService("package"));
        pluginContext = context;
    }

    /**
     * Shows the pattern used throughout: types lists the declared parameter classes in order and
     * arguments holds the values at the same positions. Editing one array without the other shifts
     * every later parameter. The Boolean cast is unboxed on return, so a null result throws
     * NullPointerException and a result of another type throws ClassCastException.
     */
    public boolean activitySupportsIntent(ComponentName componentName, Intent intent, String s) {
        Class[] types = new Class[] { ComponentName.class, Intent.class, String.class };
        Object[] arguments = new Object[] { componentName, intent, s };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "activitySupportsIntent", types, arguments);
    }

    /**
     * Primitive parameters appear as int.class in types but as boxed Integer objects in arguments,
     * because an Object array cannot hold primitives. The four ints i to i3 keep that pairing
     * position by position.
     */
    public void addCrossProfileIntentFilter(IntentFilter intentFilter, String s, int i, int i1, int i2, int i3) {
        Class[] types = new Class[] { IntentFilter.class, String.class, int.class, int.class, int.class, int.class };
        Object[] arguments = new Object[] { intentFilter, s, i, i1, i2, i3 };
        CocosPlayHostUtils.a(packageManager, "addCrossProfileIntentFilter", types, arguments);
    }

    /**
     * The method is void, so whatever the helper returns is discarded.
     */
    public void addPackageToPreferred(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        CocosPlayHostUtils.a(packageManager, "addPackageToPreferred", types, arguments);
    }

    @Override
    public boolean addPermission(PermissionInfo permissionInfo) {
        Class[] types = new Class[] { PermissionInfo.class };
        Object[] arguments = new Object[] { permissionInfo };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "addPermission", types, arguments);
    }

    /**
     * Has the same parameter shape as addPermission, so the method-name string is the only
     * difference between the two calls to the helper.
     */
    @Override
    public boolean addPermissionAsync(PermissionInfo permissionInfo) {
        Class[] types = new Class[] { PermissionInfo.class };
        Object[] arguments = new Object[] { permissionInfo };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "addPermissionAsync", types, arguments);
    }

    /**
     * The order IntentFilter, ComponentName, int in types must match the order of intentFilter,
     * componentName and i in arguments.
     */
    @Override
    public void addPersistentPreferredActivity(IntentFilter intentFilter, ComponentName componentName, int i) {
        Class[] types = new Class[] { IntentFilter.class, ComponentName.class, int.class };
        Object[] arguments = new Object[] { intentFilter, componentName, i };
        CocosPlayHostUtils.a(packageManager, "addPersistentPreferredActivity", types, arguments);
    }

    public void addPreferredActivity(IntentFilter intentFilter, int i, ComponentName[] componentName, ComponentName componentName1) {
        Class[] types = new Class[] { IntentFilter.class, int.class, ComponentName[].class, ComponentName.class };
        Object[] arguments = new Object[] { intentFilter, i, componentName, componentName1 };
        CocosPlayHostUtils.a(packageManager, "addPreferredActivity", types, arguments);
    }

    /**
     * The trailing int i1 is the only difference from the four-argument overload above, in both
     * the types array and the arguments array.
     */
    public void addPreferredActivity(IntentFilter intentFilter, int i, ComponentName[] componentName, ComponentName componentName1, int i1) {
        Class[] types = new Class[] { IntentFilter.class, int.class, ComponentName[].class, ComponentName.class, int.class };
        Object[] arguments = new Object[] { intentFilter, i, componentName, componentName1, i1 };
        CocosPlayHostUtils.a(packageManager, "addPreferredActivity", types, arguments);
    }

    /**
     * Answers without CocosPlayHostUtils.a. The binder returned belongs to the service wrapped in
     * the constructor, not to this proxy object.
     */
    @Override
    public IBinder asBinder() {
        return packageManager.asBinder();
    }

    /**
     * Two object parameters followed by two ints. The Boolean result is unboxed, so it must not be
     * null.
     */
    @Override
    public boolean canForwardTo(Intent intent, String s, int i, int i1) {
        Class[] types = new Class[] { Intent.class, String.class, int.class, int.class };
        Object[] arguments = new Object[] { intent, s, i, i1 };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "canForwardTo", types, arguments);
    }

    /**
     * The String array sits as a single element of arguments and is typed String[].class, so it is
     * passed as one parameter rather than spread into separate arguments.
     */
    @Override
    public String[] canonicalToCurrentPackageNames(String[] strings) {
        Class[] types = new Class[] { String[].class };
        Object[] arguments = new Object[] { strings };
        return (String[])CocosPlayHostUtils.a(packageManager, "canonicalToCurrentPackageNames", types, arguments);
    }

    /**
     * The Integer cast is unboxed to int, which throws NullPointerException if the helper returns
     * null.
     */
    public int checkManagedStateOfPermission(String s, String s1) {
        Class[] types = new Class[] { String.class, String.class };
        Object[] arguments = new Object[] { s, s1 };
        return (Integer)CocosPlayHostUtils.a(packageManager, "checkManagedStateOfPermission", types, arguments);
    }

    /**
     * Both parameters are Strings, so types reads String, String in either order. Swapping s and
     * s1 in arguments would compile and go unnoticed.
     */
    public int checkPermission(String s, String s1) {
        Class[] types = new Class[] { String.class, String.class };
        Object[] arguments = new Object[] { s, s1 };
        return (Integer)CocosPlayHostUtils.a(packageManager, "checkPermission", types, arguments);
    }

    /**
     * Returns the helper's result as a boolean after a Boolean cast. The two Strings keep the
     * caller's order.
     */
    public boolean checkPermissionManaged(String s, String s1) {
        Class[] types = new Class[] { String.class, String.class };
        Object[] arguments = new Object[] { s, s1 };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "checkPermissionManaged", types, arguments);
    }

    /**
     * Has the same two-String shape as checkPermission, so the name string is the only thing that
     * separates the two forwards.
     */
    public int checkSignatures(String s, String s1) {
        Class[] types = new Class[] { String.class, String.class };
        Object[] arguments = new Object[] { s, s1 };
        return (Integer)CocosPlayHostUtils.a(packageManager, "checkSignatures", types, arguments);
    }

    /**
     * Takes a String then an int, in that order in both arrays. The boxed Integer in arguments
     * stands for the primitive declared as int.class.
     */
    @Override
    public int checkUidPermission(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (Integer)CocosPlayHostUtils.a(packageManager, "checkUidPermission", types, arguments);
    }

    /**
     * Both parameters are ints, so types holds int.class twice. Exchanging i and i1 in arguments
     * would compile without complaint.
     */
    @Override
    public int checkUidSignatures(int i, int i1) {
        Class[] types = new Class[] { int.class, int.class };
        Object[] arguments = new Object[] { i, i1 };
        return (Integer)CocosPlayHostUtils.a(packageManager, "checkUidSignatures", types, arguments);
    }

    public void checkVerizonAPIPermission(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        CocosPlayHostUtils.a(packageManager, "checkVerizonAPIPermission", types, arguments);
    }

    public void clearApplicationUserData(String s, IPackageDataObserver iPackageDataObserver) {
        Class[] types = new Class[] { String.class, IPackageDataObserver.class };
        Object[] arguments = new Object[] { s, iPackageDataObserver };
        CocosPlayHostUtils.a(packageManager, "clearApplicationUserData", types, arguments);
    }

    /**
     * Interface-checked three-argument form. The trailing int i is its only difference from the
     * overload above.
     */
    @Override
    public void clearApplicationUserData(String s, IPackageDataObserver iPackageDataObserver, int i) {
        Class[] types = new Class[] { String.class, IPackageDataObserver.class, int.class };
        Object[] arguments = new Object[] { s, iPackageDataObserver, i };
        CocosPlayHostUtils.a(packageManager, "clearApplicationUserData", types, arguments);
    }

    /**
     * The parameters alternate primitive and object types: int, String, int. Both arrays follow
     * that order.
     */
    public void clearCrossProfileIntentFilters(int i, String s, int i1) {
        Class[] types = new Class[] { int.class, String.class, int.class };
        Object[] arguments = new Object[] { i, s, i1 };
        CocosPlayHostUtils.a(packageManager, "clearCrossProfileIntentFilters", types, arguments);
    }

    /**
     * Forwards a String and an int; the helper's result is discarded.
     */
    @Override
    public void clearPackagePersistentPreferredActivities(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        CocosPlayHostUtils.a(packageManager, "clearPackagePersistentPreferredActivities", types, arguments);
    }

    /**
     * Single-String void forward under the name "clearPackagePreferredActivities".
     */
    @Override
    public void clearPackagePreferredActivities(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        CocosPlayHostUtils.a(packageManager, "clearPackagePreferredActivities", types, arguments);
    }

    /**
     * Casts the result to UserInfo. A null result passes through as null, because casting null to
     * a reference type does not throw.
     */
    public UserInfo createUser(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (UserInfo)CocosPlayHostUtils.a(packageManager, "createUser", types, arguments);
    }

    /**
     * Mirrors canonicalToCurrentPackageNames with the same single String[] parameter. Only the
     * name string differs.
     */
    @Override
    public String[] currentToCanonicalPackageNames(String[] strings) {
        Class[] types = new Class[] { String[].class };
        Object[] arguments = new Object[] { strings };
        return (String[])CocosPlayHostUtils.a(packageManager, "currentToCanonicalPackageNames", types, arguments);
    }

    /**
     * Passes the observer unchanged as the second argument. The helper's result is discarded
     * because the method is void.
     */
    @Override
    public void deleteApplicationCacheFiles(String s, IPackageDataObserver iPackageDataObserver) {
    	
        Class[] types = new Class[] { String.class, IPackageDataObserver.class };
        Object[] arguments = new Object[] { s, iPackageDataObserver };
        CocosPlayHostUtils.a(packageManager, "deleteApplicationCacheFiles", types, arguments);
    }

    /**
     * This deletePackage form takes IPackageDeleteObserver2 and two ints. The other form takes
     * IPackageDeleteObserver and one int, and the types array is what tells the two calls apart.
     */
    public void deletePackage(String s, IPackageDeleteObserver2 iPackageDeleteObserver2, int i, int i1) {
        Class[] types = new Class[] { String.class, IPackageDeleteObserver2.class, int.class, int.class };
        Object[] arguments = new Object[] { s, iPackageDeleteObserver2, i, i1 };
        CocosPlayHostUtils.a(packageManager, "deletePackage", types, arguments);
    }

    /**
     * IPackageDeleteObserver.class must be listed here, not IPackageDeleteObserver2.class, or
     * types would describe the other overload's observer parameter.
     */
    public void deletePackage(String s, IPackageDeleteObserver iPackageDeleteObserver, int i) {
        Class[] types = new Class[] { String.class, IPackageDeleteObserver.class, int.class };
        Object[] arguments = new Object[] { s, iPackageDeleteObserver, i };
        CocosPlayHostUtils.a(packageManager, "deletePackage", types, arguments);
    }

    /**
     * Takes the same parameters as the three-argument deletePackage plus a trailing int, but is
     * passed under its own name string.
     */
    public void deletePackageAsUser(String s, IPackageDeleteObserver iPackageDeleteObserver, int i, int i1) {
        Class[] types = new Class[] { String.class, IPackageDeleteObserver.class, int.class, int.class };
        Object[] arguments = new Object[] { s, iPackageDeleteObserver, i, i1 };
        CocosPlayHostUtils.a(packageManager, "deletePackageAsUser", types, arguments);
    }

    /**
     * A boolean parameter uses boolean.class in types and is boxed to Boolean in arguments.
     */
    public void enablePackageManaged(boolean b) {
        Class[] types = new Class[] { boolean.class };
        Object[] arguments = new Object[] { b };
        CocosPlayHostUtils.a(packageManager, "enablePackageManaged", types, arguments);
    }

    /**
     * No parameters, so both arrays are empty rather than null, which keeps the call shape the
     * same as every other forward.
     */
    @Override
    public void enterSafeMode() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        CocosPlayHostUtils.a(packageManager, "enterSafeMode", types, arguments);
    }

    /**
     * The last parameter is a long, so it is listed as long.class and l is boxed to Long. Listing
     * int.class there would describe an int parameter instead.
     */
    @Override
    public void extendVerificationTimeout(int i, int i1, long l) {
        Class[] types = new Class[] { int.class, int.class, long.class };
        Object[] arguments = new Object[] { i, i1, l };
        CocosPlayHostUtils.a(packageManager, "extendVerificationTimeout", types, arguments);
    }

    /**
     * Single-int void forward; i is boxed before it is passed.
     */
    public void finishPackageInstall(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        CocosPlayHostUtils.a(packageManager, "finishPackageInstall", types, arguments);
    }

    /**
     * Single-String void forward under the name "forceDexOpt".
     */
    public void forceDexOpt(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        CocosPlayHostUtils.a(packageManager, "forceDexOpt", types, arguments);
    }

    /**
     * A long followed by an IntentSender; l is boxed to Long in arguments.
     */
    public void freeStorage(long l, IntentSender intentSender) {
        Class[] types = new Class[] { long.class, IntentSender.class };
        Object[] arguments = new Object[] { l, intentSender };
        CocosPlayHostUtils.a(packageManager, "freeStorage", types, arguments);
    }

    /**
     * The same long-first shape as freeStorage, but the second parameter is an
     * IPackageDataObserver rather than an IntentSender.
     */
    public void freeStorageAndNotify(long l, IPackageDataObserver iPackageDataObserver) {
        Class[] types = new Class[] { long.class, IPackageDataObserver.class };
        Object[] arguments = new Object[] { l, iPackageDataObserver };
        CocosPlayHostUtils.a(packageManager, "freeStorageAndNotify", types, arguments);
    }

    /**
     * Two-argument getActivityInfo. A null ActivityInfo from the helper is returned as null.
     */
    public ActivityInfo getActivityInfo(ComponentName componentName, int i) {
        Class[] types = new Class[] { ComponentName.class, int.class };
        Object[] arguments = new Object[] { componentName, i };
        return (ActivityInfo)CocosPlayHostUtils.a(packageManager, "getActivityInfo", types, arguments);
    }

    /**
     * Three-argument overload. The extra int i1 is appended to both arrays.
     */
    public ActivityInfo getActivityInfo(ComponentName componentName, int i, int i1) {
        Class[] types = new Class[] { ComponentName.class, int.class, int.class };
        Object[] arguments = new Object[] { componentName, i, i1 };
        return (ActivityInfo)CocosPlayHostUtils.a(packageManager, "getActivityInfo", types, arguments);
    }

    /**
     * The cast to List<PermissionGroupInfo> is unchecked: element types are not verified when the
     * cast runs, so an element of the wrong type only fails when it is read as a
     * PermissionGroupInfo.
     */
    public List<PermissionGroupInfo> getAllPermissionGroups(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (List<PermissionGroupInfo>)CocosPlayHostUtils.a(packageManager, "getAllPermissionGroups", types, arguments);
    }

    /**
     * The result is cast to String[]. An array is a reference type, so null passes through without
     * any unboxing.
     */
    public String[] getAppOpPermissionPackages(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (String[])CocosPlayHostUtils.a(packageManager, "getAppOpPermissionPackages", types, arguments);
    }

    /**
     * A String and an int go in and a Boolean comes out, which is unboxed on return.
     */
    public boolean getApplicationBlockedSettingAsUser(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "getApplicationBlockedSettingAsUser", types, arguments);
    }

    public int getApplicationEnabledSetting(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (Integer)CocosPlayHostUtils.a(packageManager, "getApplicationEnabledSetting", types, arguments);
    }

    /**
     * Interface-checked form that adds the int i after the String.
     */
    @Override
    public int getApplicationEnabledSetting(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (Integer)CocosPlayHostUtils.a(packageManager, "getApplicationEnabledSetting", types, arguments);
    }

    /**
     * Its shape matches getApplicationBlockedSettingAsUser exactly, so only the name string
     * separates the two calls.
     */
    @Override
    public boolean getApplicationHiddenSettingAsUser(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "getApplicationHiddenSettingAsUser", types, arguments);
    }

    /**
     * The two-argument form forwards the result unchanged. Unlike the three-argument overload
     * below, it never adds the plugin's meta-data, even when i includes GET_META_DATA.
     */
    public ApplicationInfo getApplicationInfo(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (ApplicationInfo)CocosPlayHostUtils.a(packageManager, "getApplicationInfo", types, arguments);
    }

    /**
     * Forwards the request, then, when the flags ask for meta-data, copies the plugin context's
     * application meta-data into the returned object. The ApplicationInfo handed back by the
     * helper is modified in place rather than copied.
     */
    public ApplicationInfo getApplicationInfo(String pluginContextString, int aflags, int pluginUserid) {
        Class[] types = new Class[] { String.class, int.class, int.class };
        Object[] arguments = new Object[] { pluginContextString, aflags, pluginUserid };
        ApplicationInfo appInfo = (ApplicationInfo)CocosPlayHostUtils.a(packageManager, "getApplicationInfo", types, arguments);

        // When meta-data is requested, add the plugin context's meta-data to the result.
        if ((aflags & PackageManager.GET_META_DATA) > 0) {
            // The meta-data is taken from the plugin context's own application info, not from the
            // system result.
            Bundle metas = pluginContext.getApplicationInfo().metaData;
            // Skips the merge when the helper produced no ApplicationInfo or the plugin has no
            // meta-data. A null result is therefore returned as null and never dereferenced.
            if (metas != null && appInfo != null) {
                if (appInfo.metaData == null) {
                    // A system result without meta-data gets a fresh Bundle, because putAll needs
                    // a non-null target.
                    appInfo.metaData = new Bundle();
                }
                // putAll copies every plugin key. When a key is already present, the plugin's
                // value replaces the system one, so the plugin's entries take precedence.
                appInfo.metaData.putAll(metas);
            }
        }
        
        // Returns the same object the helper produced, now carrying the merged entries, or null
        // when the helper gave null.
        return appInfo;
    }

    /**
     * Answers locally and ignores both pluginPackageName and userid. Every call returns the
     * ApplicationInfo of pluginContext.getBaseContext(), whichever package is asked for.
     */
    public ApplicationInfo getApplicationInfoForRes(String pluginPackageName, int userid) {
        return pluginContext.getBaseContext().getApplicationInfo();
    }

    /**
     * A String and an int go in, and a Boolean result comes back unboxed.
     */
    @Override
    public boolean getBlockUninstallForUser(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "getBlockUninstallForUser", types, arguments);
    }

    /**
     * Reads the label through the public PackageManager of the plugin context's base context, with
     * flags 0, instead of through packageManager or the helper. An unknown package raises
     * NameNotFoundException, which is caught, so the method returns the empty string it started
     * with. A found package returns its label converted with toString.
     */
    public String getCachedAppName(String packageName) {
    	String appName = "";
    	try {
    		PackageManager pm = pluginContext.getBaseContext().getPackageManager();
    		ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
    		appName = pm.getApplicationLabel(ai).toString();
    	} catch (PackageManager.NameNotFoundException e) {
    		// unknown package: the name stays empty
    	}
    	return appName;
    }
    
    public int getComponentEnabledSetting(ComponentName componentName) {
        Class[] types = new Class[] { ComponentName.class };
        Object[] arguments = new Object[] { componentName };
        return (Integer)CocosPlayHostUtils.a(packageManager, "getComponentEnabledSetting", types, arguments);
    }

    /**
     * Interface-checked overload that adds the int i after the ComponentName.
     */
    @Override
    public int getComponentEnabledSetting(ComponentName componentName, int i) {
        Class[] types = new Class[] { ComponentName.class, int.class };
        Object[] arguments = new Object[] { componentName, i };
        return (Integer)CocosPlayHostUtils.a(packageManager, "getComponentEnabledSetting", types, arguments);
    }

    /**
     * An int goes in and an Integer result is unboxed to int on return.
     */
    @Override
    public int getFlagsForUid(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (Integer)CocosPlayHostUtils.a(packageManager, "getFlagsForUid", types, arguments);
    }

    /**
     * The list is the single element of arguments and is passed by reference, so anything the
     * callee adds to it is visible to the caller afterwards. The ComponentName result is cast, and
     * null passes through.
     */
    @Override
    public ComponentName getHomeActivities(List<ResolveInfo> list) {
        Class[] types = new Class[] { List.class };
        Object[] arguments = new Object[] { list };
        return (ComponentName)CocosPlayHostUtils.a(packageManager, "getHomeActivities", types, arguments);
    }

    /**
     * Parameterless forward that returns an unboxed int.
     */
    @Override
    public int getInstallLocation() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (Integer)CocosPlayHostUtils.a(packageManager, "getInstallLocation", types, arguments);
    }

    /**
     * One of four getInstalledApplications forms. This one takes two ints and returns a
     * ParceledListSlice.
     */
    public ParceledListSlice getInstalledApplications(int i, int i1) {
        Class[] types = new Class[] { int.class, int.class };
        Object[] arguments = new Object[] { i, i1 };
        return (ParceledListSlice)CocosPlayHostUtils.a(packageManager, "getInstalledApplications", types, arguments);
    }

    /**
     * Differs from the form above only in that its second parameter is a String rather than an
     * int, and types reflects that.
     */
    public ParceledListSlice getInstalledApplications(int i, String s) {
        Class[] types = new Class[] { int.class, String.class };
        Object[] arguments = new Object[] { i, s };
        return (ParceledListSlice)CocosPlayHostUtils.a(packageManager, "getInstalledApplications", types, arguments);
    }

    /**
     * Three-parameter form ending in an int. It uses the same name string as the other three
     * overloads.
     */
    public ParceledListSlice getInstalledApplications(int i, String s, int i1) {
        Class[] types = new Class[] { int.class, String.class, int.class };
        Object[] arguments = new Object[] { i, s, i1 };
        return (ParceledListSlice)CocosPlayHostUtils.a(packageManager, "getInstalledApplications", types, arguments);
    }

    /**
     * The single-int form is cast to List<ApplicationInfo> rather than ParceledListSlice, so its
     * return type differs from the three overloads above.
     */
    public List<ApplicationInfo> getInstalledApplications(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (List<ApplicationInfo>)CocosPlayHostUtils.a(packageManager, "getInstalledApplications", types, arguments);
    }

    /**
     * One of four getInstalledPackages forms. This one takes two ints and returns a
     * ParceledListSlice.
     */
    public ParceledListSlice getInstalledPackages(int i, int i1) {
        Class[] types = new Class[] { int.class, int.class };
        Object[] arguments = new Object[] { i, i1 };
        return (ParceledListSlice)CocosPlayHostUtils.a(packageManager, "getInstalledPackages", types, arguments);
    }

    /**
     * Takes an int and a String. The types array is all that distinguishes it from the int, int
     * form.
     */
    public ParceledListSlice getInstalledPackages(int i, String s) {
        Class[] types = new Class[] { int.class, String.class };
        Object[] arguments = new Object[] { i, s };
        return (ParceledListSlice)CocosPlayHostUtils.a(packageManager, "getInstalledPackages", types, arguments);
    }

    /**
     * Adds a trailing int to the int, String form in both arrays.
     */
    public ParceledListSlice getInstalledPackages(int i, String s, int i1) {
        Class[] types = new Class[] { int.class, String.class, int.class };
        Object[] arguments = new Object[] { i, s, i1 };
        return (ParceledListSlice)CocosPlayHostUtils.a(packageManager, "getInstalledPackages", types, arguments);
    }

    /**
     * The single-int form is an unchecked cast to List<PackageInfo>, so its elements are not
     * verified when the cast runs.
     */
    public List<PackageInfo> getInstalledPackages(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (List<PackageInfo>)CocosPlayHostUtils.a(packageManager, "getInstalledPackages", types, arguments);
    }

    /**
     * Single-String query. The String result is cast, and null passes through unchanged.
     */
    @Override
    public String getInstallerPackageName(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (String)CocosPlayHostUtils.a(packageManager, "getInstallerPackageName", types, arguments);
    }

    /**
     * Takes a ComponentName and an int flag value and casts the result to InstrumentationInfo.
     */
    public InstrumentationInfo getInstrumentationInfo(ComponentName componentName, int i) {
        Class[] types = new Class[] { ComponentName.class, int.class };
        Object[] arguments = new Object[] { componentName, i };
        return (InstrumentationInfo)CocosPlayHostUtils.a(packageManager, "getInstrumentationInfo", types, arguments);
    }

    /**
     * Takes two Strings and casts the result to KeySet. Keep s before s1, since types cannot
     * detect a swap.
     */
    @Override
    public KeySet getKeySetByAlias(String s, String s1) {
        Class[] types = new Class[] { String.class, String.class };
        Object[] arguments = new Object[] { s, s1 };
        return (KeySet)CocosPlayHostUtils.a(packageManager, "getKeySetByAlias", types, arguments);
    }

    /**
     * Takes an Intent, a String and an int, and casts the result to ResolveInfo.
     */
    @Override
    public ResolveInfo getLastChosenActivity(Intent intent, String s, int i) {
        Class[] types = new Class[] { Intent.class, String.class, int.class };
        Object[] arguments = new Object[] { intent, s, i };
        return (ResolveInfo)CocosPlayHostUtils.a(packageManager, "getLastChosenActivity", types, arguments);
    }

    /**
     * Single-String forward with a String[] result cast.
     */
    public String[] getManagedPermissions(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (String[])CocosPlayHostUtils.a(packageManager, "getManagedPermissions", types, arguments);
    }

    /**
     * Takes an int; the String cast lets null through.
     */
    @Override
    public String getNameForUid(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (String)CocosPlayHostUtils.a(packageManager, "getNameForUid", types, arguments);
    }

    /**
     * Cast to int[]. An array is an object, so a null result passes through without unboxing.
     */
    public int[] getPackageGids(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (int[])CocosPlayHostUtils.a(packageManager, "getPackageGids", types, arguments);
    }

    /**
     * Two-argument getPackageInfo with a PackageInfo cast.
     */
    public PackageInfo getPackageInfo(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (PackageInfo)CocosPlayHostUtils.a(packageManager, "getPackageInfo", types, arguments);
    }

    /**
     * Three-argument overload. The extra int i1 is the only difference from the form above.
     */
    public PackageInfo getPackageInfo(String s, int i, int i1) {
        Class[] types = new Class[] { String.class, int.class, int.class };
        Object[] arguments = new Object[] { s, i, i1 };
        return (PackageInfo)CocosPlayHostUtils.a(packageManager, "getPackageInfo", types, arguments);
    }

    /**
     * No parameters. The result is cast to IPackageInstaller and returned as the helper produced
     * it.
     */
    @Override
    public IPackageInstaller getPackageInstaller() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (IPackageInstaller)CocosPlayHostUtils.a(packageManager, "getPackageInstaller", types, arguments);
    }

    /**
     * Interface-checked form ordered String, int, observer. The observer is the last element of
     * both arrays.
     */
    @Override
    public void getPackageSizeInfo(String s, int i, IPackageStatsObserver iPackageStatsObserver) {
        Class[] types = new Class[] { String.class, int.class, IPackageStatsObserver.class };
        Object[] arguments = new Object[] { s, i, iPackageStatsObserver };
        CocosPlayHostUtils.a(packageManager, "getPackageSizeInfo", types, arguments);
    }

    /**
     * Two-argument form without the int. The observer moves to the second position in both arrays.
     */
    public void getPackageSizeInfo(String s, IPackageStatsObserver iPackageStatsObserver) {
        Class[] types = new Class[] { String.class, IPackageStatsObserver.class };
        Object[] arguments = new Object[] { s, iPackageStatsObserver };
        CocosPlayHostUtils.a(packageManager, "getPackageSizeInfo", types, arguments);
    }

    /**
     * Single-String getPackageUid with an unboxed int result.
     */
    public int getPackageUid(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (Integer)CocosPlayHostUtils.a(packageManager, "getPackageUid", types, arguments);
    }

    /**
     * Adds an int after the String; the int result is again unboxed.
     */
    public int getPackageUid(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (Integer)CocosPlayHostUtils.a(packageManager, "getPackageUid", types, arguments);
    }

    /**
     * Takes an int and returns a String[]; null passes through the cast.
     */
    @Override
    public String[] getPackagesForUid(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (String[])CocosPlayHostUtils.a(packageManager, "getPackagesForUid", types, arguments);
    }

    /**
     * A String[] followed by two ints, with a ParceledListSlice result.
     */
    public ParceledListSlice getPackagesHoldingPermissions(String[] strings, int i, int i1) {
        Class[] types = new Class[] { String[].class, int.class, int.class };
        Object[] arguments = new Object[] { strings, i, i1 };
        return (ParceledListSlice)CocosPlayHostUtils.a(packageManager, "getPackagesHoldingPermissions", types, arguments);
    }

    /**
     * Parameterless forward. The Integer result is unboxed, so it must not be null.
     */
    public int getPermissionAlertDialogEnableType() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (Integer)CocosPlayHostUtils.a(packageManager, "getPermissionAlertDialogEnableType", types, arguments);
    }

    /**
     * Takes a String and an int and casts the result to PermissionGroupInfo.
     */
    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (PermissionGroupInfo)CocosPlayHostUtils.a(packageManager, "getPermissionGroupInfo", types, arguments);
    }

    /**
     * Same shape as getPermissionGroupInfo, but the result is cast to PermissionInfo.
     */
    public PermissionInfo getPermissionInfo(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (PermissionInfo)CocosPlayHostUtils.a(packageManager, "getPermissionInfo", types, arguments);
    }

    /**
     * The Java name ends in _2, but the string passed is "getPersistentApplications", so the
     * helper receives the name without the suffix.
     */
    public List<ApplicationInfo> getPersistentApplications_2(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (List<ApplicationInfo>)CocosPlayHostUtils.a(packageManager, "getPersistentApplications", types, arguments);
    }

    /**
     * Two lists and a String are passed by reference. The int result is unboxed from Integer.
     */
    @Override
    public int getPreferredActivities(List<IntentFilter> list, List<ComponentName> list1, String s) {
        Class[] types = new Class[] { List.class, List.class, String.class };
        Object[] arguments = new Object[] { list, list1, s };
        return (Integer)CocosPlayHostUtils.a(packageManager, "getPreferredActivities", types, arguments);
    }

    /**
     * Single-int forward with an unchecked List<PackageInfo> cast.
     */
    public List<PackageInfo> getPreferredPackages(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (List<PackageInfo>)CocosPlayHostUtils.a(packageManager, "getPreferredPackages", types, arguments);
    }

    /**
     * Two-argument getProviderInfo with a ProviderInfo cast.
     */
    public ProviderInfo getProviderInfo(ComponentName componentName, int i) {
        Class[] types = new Class[] { ComponentName.class, int.class };
        Object[] arguments = new Object[] { componentName, i };
        return (ProviderInfo)CocosPlayHostUtils.a(packageManager, "getProviderInfo", types, arguments);
    }

    /**
     * The three-argument overload appends i1 to both arrays.
     */
    public ProviderInfo getProviderInfo(ComponentName componentName, int i, int i1) {
        Class[] types = new Class[] { ComponentName.class, int.class, int.class };
        Object[] arguments = new Object[] { componentName, i, i1 };
        return (ProviderInfo)CocosPlayHostUtils.a(packageManager, "getProviderInfo", types, arguments);
    }

    /**
     * getReceiverInfo returns ActivityInfo, the same class getActivityInfo returns. Only the name
     * string separates the two calls.
     */
    public ActivityInfo getReceiverInfo(ComponentName componentName, int i) {
        Class[] types = new Class[] { ComponentName.class, int.class };
        Object[] arguments = new Object[] { componentName, i };
        return (ActivityInfo)CocosPlayHostUtils.a(packageManager, "getReceiverInfo", types, arguments);
    }

    /**
     * The three-argument overload appends i1 to both arrays.
     */
    public ActivityInfo getReceiverInfo(ComponentName componentName, int i, int i1) {
        Class[] types = new Class[] { ComponentName.class, int.class, int.class };
        Object[] arguments = new Object[] { componentName, i, i1 };
        return (ActivityInfo)CocosPlayHostUtils.a(packageManager, "getReceiverInfo", types, arguments);
    }

    /**
     * Two-argument getServiceInfo with a ServiceInfo cast.
     */
    public ServiceInfo getServiceInfo(ComponentName componentName, int i) {
        Class[] types = new Class[] { ComponentName.class, int.class };
        Object[] arguments = new Object[] { componentName, i };
        return (ServiceInfo)CocosPlayHostUtils.a(packageManager, "getServiceInfo", types, arguments);
    }

    /**
     * The three-argument overload appends i1 to both arrays.
     */
    public ServiceInfo getServiceInfo(ComponentName componentName, int i, int i1) {
        Class[] types = new Class[] { ComponentName.class, int.class, int.class };
        Object[] arguments = new Object[] { componentName, i, i1 };
        return (ServiceInfo)CocosPlayHostUtils.a(packageManager, "getServiceInfo", types, arguments);
    }

    /**
     * Takes a single String and casts the result to KeySet.
     */
    @Override
    public KeySet getSigningKeySet(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (KeySet)CocosPlayHostUtils.a(packageManager, "getSigningKeySet", types, arguments);
    }

    /**
     * The Java name ends in _2, but the string passed is "getSystemAvailableFeatures". The result
     * is cast to FeatureInfo[].
     */
    public FeatureInfo[] getSystemAvailableFeatures_2() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (FeatureInfo[])CocosPlayHostUtils.a(packageManager, "getSystemAvailableFeatures", types, arguments);
    }

    /**
     * Parameterless forward with a String[] result.
     */
    @Override
    public String[] getSystemSharedLibraryNames() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (String[])CocosPlayHostUtils.a(packageManager, "getSystemSharedLibraryNames", types, arguments);
    }

    /**
     * Takes a String and unboxes an Integer result.
     */
    @Override
    public int getUidForSharedUser(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (Integer)CocosPlayHostUtils.a(packageManager, "getUidForSharedUser", types, arguments);
    }

    /**
     * Takes an int and casts the result to UserInfo; null passes through.
     */
    public UserInfo getUser(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (UserInfo)CocosPlayHostUtils.a(packageManager, "getUser", types, arguments);
    }

    /**
     * Parameterless forward with an unchecked List<UserInfo> cast.
     */
    public List<UserInfo> getUsers() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (List<UserInfo>)CocosPlayHostUtils.a(packageManager, "getUsers", types, arguments);
    }

    /**
     * Parameterless forward; the result is cast to VerifierDeviceIdentity.
     */
    @Override
    public VerifierDeviceIdentity getVerifierDeviceIdentity() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (VerifierDeviceIdentity)CocosPlayHostUtils.a(packageManager, "getVerifierDeviceIdentity", types, arguments);
    }

    /**
     * Two-String void forward. Keep s before s1, since types cannot detect a swap.
     */
    public void grantPermission(String s, String s1) {
        Class[] types = new Class[] { String.class, String.class };
        Object[] arguments = new Object[] { s, s1 };
        CocosPlayHostUtils.a(packageManager, "grantPermission", types, arguments);
    }

    /**
     * Takes a single String and unboxes a Boolean result.
     */
    public boolean hasSystemFeature(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "hasSystemFeature", types, arguments);
    }

    /**
     * Parameterless forward with an unboxed boolean result.
     */
    @Override
    public boolean hasSystemUidErrors() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (Boolean)CocosPlayHostUtils.a(packageManager, "hasSystemUidErrors", types, arguments);
    }

    /**
     * A String and an int go in, and an Integer result is unboxed.
     */
    public int installExistingPackageAsUser(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (Integer)CocosPlayHostUtils.a(packageManager, "installExistingPackageAsUser", types, arguments);
    }

    /**
     * The types array is split over several lines, but it still lists Uri, observer, int and
     * String in the same order as arguments.
     */
    public void installPackage(Uri uri, IPackageInstallObserver iPackageInstallObserver, int i, String s) {
        Class[] types = new Class[] { Uri.class,
                IPackageInstallObserver.class,
                int.class, String.class };
        Object[] arguments = new Object[] { uri, iPackageInstallObserver, i, s };
        CocosPlayHostUtils.a(packageManager, "installPackage", types, arguments);
    }

    /**
     * Six parameters with Strings at positions one, four and six. Each position in types must line
     * up with the same position in arguments.
     */
    public void installPackage(String s, IPackageInstallObserver2 iPackageInstallObserver2, int i, String s1, VerificationParams verificationParams, String s2) {
        Class[] types = new Class[] { String.class,
                IPackageInstallObserver2.class,
                int.class, String.class,
                VerificationParams.class, String.class };
        Object[] arguments = new Object[] { s, iPackageInstallObserver2, i, s1, verificationParams, s2 };
        CocosPlayHostUtils.a(packageManager, "installPackage", types, arguments);
    }

    /**
     * Has the same six parameters as the installPackage form above plus a trailing int, and is
     * passed under its own name string.
     */
    public void installPackageAsUser(String s, IPackageInstallObserver2 iPackageInstallObserver2, int i, String s1, VerificationParams verificationParams, String s2, int i1) {
        Class[] types = new Class[] { String.class,
                IPackageInstallObserver2.class,
                int.class, String.class,
                VerificationParams.class, String.class, int.class };
        Object[] arguments = new Object[] { s, iPackageInstallObserver2, i, s1, verificationParams, s2, i1 };
        CocosPlayHostUtils.a(packageManager, "installPackageAsUser", types, arguments);

    }

    /**
     * Six-parameter form ending in a ManifestDigest. The second Uri, uri1, sits at position five.
     */
    public void installPackageWithVerification(Uri uri, IPackageInstallObserver iPackageInstallObserver, int i, String s, Uri uri1, ManifestDigest manifestDigest) {
        Class[] types = new Class[] { Uri.class,
                IPackageInstallObserver.class,
                int.class, String.class,
                Uri.class, ManifestDigest.class };
        Object[] arguments = new Object[] { uri, iPackageInstallObserver, i, s, uri1, manifestDigest };
        CocosPlayHostUtils.a(packageManager, "installPackageWithVerification", types, arguments);
    }

    /**
     * Adds a ContainerEncryptionParams as the seventh element. This is the only difference from
     * the overload above.
     */
    public void installPackageWithVerification(Uri uri, IPackageInstallObserver iPackageInstallObserver, int i, String s, Uri uri1, ManifestDigest manifestDigest, ContainerEncryptionParams containerEncryptionParams) {
        Class[] types = new Class[] { Uri.class,
                IPackageInstallObserver.class,
                int.class, String.class,
                Uri.class, ManifestDigest.class,
                ContainerEncryptionParams.class };
        Object[] arguments = new Object[] { uri, iPackageInstallObserver, i, s, uri1, manifestDigest, containerEncryptionParams };
        CocosPlayHostUtils.a(packageManager, "installPackageWithVerification", types, arguments);
    }

    /**
     * Replaces the second Uri and the ManifestDigest with a VerificationParams, so the types array
     * has six entries with different classes.
     */
    public void installPackageWithVerificationAndEncryption(Uri uri, IPackageInstallObserver iPackageInstallObserver, int i, String s, VerificationParams verificationParams, ContainerEncryptionParams containerEncryptionParams) {
        Class[] types = new Class[] { Uri.class,
                IPackageInstallObserver.class,
                int.class, String.class,
                VerificationParams.class, ContainerEncryptionParams.class };
        Object[] arguments = new Object[] { uri, iPackageInstallObserver, i, s, verificationParams, containerEncryptionParams };
        CocosPlayHostUtils.a(packageManager, "installPackageWithVerificationAndEncryption", types, arguments);
    }

    /**
     * Parameterless forward with an unboxed boolean result.
     */
    @Override
    public boolean isFirstBoot() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isFirstBoot", types, arguments);
    }

    /**
     * Answers locally with false and never calls the helper or the wrapped service.
     */
    public boolean isGuestMode() {
        return false;
    }

    /**
     * Takes a single String and unboxes a Boolean result.
     */
    public boolean isManagedPermissionAlertDialogEnabled(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isManagedPermissionAlertDialogEnabled", types, arguments);
    }

    /**
     * Parameterless forward with an unboxed boolean result.
     */
    public boolean isManagedPermissionEnabled() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isManagedPermissionEnabled", types, arguments);
    }

    /**
     * Parameterless forward with an unboxed boolean result.
     */
    public boolean isOnlyCoreApps() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isOnlyCoreApps", types, arguments);
    }

    /**
     * A String and an int go in, and a Boolean comes back.
     */
    @Override
    public boolean isPackageAvailable(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isPackageAvailable", types, arguments);
    }

    /**
     * Takes a String and a KeySet; the result is unboxed from Boolean.
     */
    @Override
    public boolean isPackageSignedByKeySet(String s, KeySet keySet) {
        Class[] types = new Class[] { String.class, KeySet.class };
        Object[] arguments = new Object[] { s, keySet };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isPackageSignedByKeySet", types, arguments);
    }

    /**
     * Has the same shape as isPackageSignedByKeySet, so only the name string differs.
     */
    @Override
    public boolean isPackageSignedByKeySetExactly(String s, KeySet keySet) {
        Class[] types = new Class[] { String.class, KeySet.class };
        Object[] arguments = new Object[] { s, keySet };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isPackageSignedByKeySetExactly", types, arguments);
    }

    /**
     * Takes a single String and unboxes a Boolean result.
     */
    public boolean isPermissionEnforced(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] {s };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isPermissionEnforced", types, arguments);
    }

    /**
     * Takes a single String and unboxes a Boolean result.
     */
    @Override
    public boolean isProtectedBroadcast(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] {s };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isProtectedBroadcast", types, arguments);
    }

    /**
     * Parameterless forward with an unboxed boolean result.
     */
    @Override
    public boolean isSafeMode() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isSafeMode", types, arguments);
    }

    /**
     * Parameterless forward with an unboxed boolean result.
     */
    @Override
    public boolean isStorageLow() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isStorageLow", types, arguments);
    }

    /**
     * Takes a single int and unboxes a Boolean result.
     */
    @Override
    public boolean isUidPrivileged(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] {i };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "isUidPrivileged", types, arguments);
    }

    /**
     * String, observer, int; the helper's result is discarded.
     */
    public void movePackage(String s, IPackageMoveObserver iPackageMoveObserver, int i) {
        Class[] types = new Class[] { String.class, IPackageMoveObserver.class, int.class };
        Object[] arguments = new Object[] { s, iPackageMoveObserver, i };
        CocosPlayHostUtils.a(packageManager, "movePackage", types, arguments);
    }

    /**
     * Both the parameter and the return value are PackageCleanItem. The String overload below
     * differs in both.
     */
    public PackageCleanItem nextPackageToClean(PackageCleanItem packageCleanItem) {
        Class[] types = new Class[] { PackageCleanItem.class };
        Object[] arguments = new Object[] { packageCleanItem };
        return (PackageCleanItem)CocosPlayHostUtils.a(packageManager, "nextPackageToClean", types, arguments);
    }

    /**
     * String in and String out. The types array holds String.class, which distinguishes it from
     * the PackageCleanItem form.
     */
    public String nextPackageToClean(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (String)CocosPlayHostUtils.a(packageManager, "nextPackageToClean", types, arguments);
    }

    /**
     * Parameterless void forward.
     */
    public void performBootDexOpt() {
        Class[] types = new Class[] {};
        Object[] arguments = new Object[] {};
        CocosPlayHostUtils.a(packageManager, "performBootDexOpt", types, arguments);
    }

    /**
     * Takes a single String and unboxes a Boolean result.
     */
    public boolean performDexOpt(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "performDexOpt", types, arguments);
    }

    /**
     * packageName and instSet are both Strings, so their order cannot be checked through types.
     */
    public boolean performDexOptIfNeeded(String packageName, String instSet) {
        Class[] types = new Class[] { String.class, String.class };
        Object[] arguments = new Object[] { packageName, instSet };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "performDexOptIfNeeded", types, arguments);
    }

    /**
     * A String and two ints in the order processName, uid, flags, with an unchecked
     * List<ProviderInfo> cast.
     */
    public List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        Class[] types = new Class[] { String.class, int.class, int.class };
        Object[] arguments = new Object[] {  processName, uid, flags };
        return (List<ProviderInfo>)CocosPlayHostUtils.a(packageManager, "queryContentProviders", types, arguments);
    }

    /**
     * targetPackage then flags, with an unchecked List<InstrumentationInfo> cast.
     */
    public List<InstrumentationInfo> queryInstrumentation(String targetPackage, int flags) {
         Class[] types = new Class[] { String.class, int.class };
         Object[] arguments = new Object[] {  targetPackage, flags };
         return (List<InstrumentationInfo>)CocosPlayHostUtils.a(packageManager, "queryInstrumentation", types, arguments);
    }

    /**
     * Three-argument queryIntentActivities; the result list is an unchecked cast.
     */
    public List<ResolveInfo> queryIntentActivities(Intent intent, String s, int i) {
    	Class[] types = new Class[] { Intent.class, String.class, int.class };
        Object[] arguments = new Object[] {  intent, s, i };
        return (List<ResolveInfo>)CocosPlayHostUtils.a(packageManager, "queryIntentActivities", types, arguments);
    }

    /**
     * Four-argument overload. The trailing int i1 is added to both arrays.
     */
    public List<ResolveInfo> queryIntentActivities(Intent intent, String s, int i, int i1) {
    	Class[] types = new Class[] { Intent.class, String.class, int.class, int.class };
        Object[] arguments = new Object[] {  intent, s, i, i1 };
        return (List<ResolveInfo>)CocosPlayHostUtils.a(packageManager, "queryIntentActivities", types, arguments);
    }

    /**
     * Six parameters, including two arrays, each passed as a single element of arguments rather
     * than spread out.
     */
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName componentName, Intent[] intents, String[] strings, Intent intent, String s, int i) {
		Class[] types = new Class[] { ComponentName.class, Intent[].class, String[].class, Intent.class, String.class, int.class };
    	Object[] arguments = new Object[] {  componentName, intents, strings, intent, s, i };
        return (List<ResolveInfo>)CocosPlayHostUtils.a(packageManager, "queryIntentActivityOptions", types, arguments);
    }

    /**
     * Seven-argument overload that appends i1 after the six of the form above.
     */
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName componentName, Intent[] intents, String[] strings, Intent intent, String s, int i, int i1) {
    	Class[] types = new Class[] { ComponentName.class, Intent[].class, String[].class, Intent.class, String.class, int.class, int.class };
    	Object[] arguments = new Object[] {  componentName, intents, strings, intent, s, i, i1 };
        return (List<ResolveInfo>)CocosPlayHostUtils.a(packageManager, "queryIntentActivityOptions", types, arguments);
    }

    /**
     * Intent, String and two ints, with an unchecked List<ResolveInfo> cast.
     */
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, String s, int i, int i1) {
    	Class[] types = new Class[] { Intent.class, String.class, int.class, int.class };
    	Object[] arguments = new Object[] {  intent, s, i, i1 };
        return (List<ResolveInfo>)CocosPlayHostUtils.a(packageManager, "queryIntentContentProviders", types, arguments);
    }

    /**
     * Three-argument queryIntentReceivers.
     */
    public List<ResolveInfo> queryIntentReceivers(Intent intent, String s, int i) {
    	Class[] types = new Class[] { Intent.class, String.class, int.class };
    	Object[] arguments = new Object[] {  intent, s, i };
        return (List<ResolveInfo>)CocosPlayHostUtils.a(packageManager, "queryIntentReceivers", types, arguments);
    }

    /**
     * Four-argument overload with a trailing i1.
     */
    public List<ResolveInfo> queryIntentReceivers(Intent intent, String s, int i, int i1) {
    	Class[] types = new Class[] { Intent.class, String.class, int.class, int.class };
    	Object[] arguments = new Object[] {  intent, s, i, i1 };
        return (List<ResolveInfo>)CocosPlayHostUtils.a(packageManager, "queryIntentReceivers", types, arguments);
    }

    /**
     * Three-argument queryIntentServices.
     */
    public List<ResolveInfo> queryIntentServices(Intent intent, String s, int i) {
    	Class[] types = new Class[] { Intent.class, String.class, int.class };
    	Object[] arguments = new Object[] {  intent, s, i };
        return (List<ResolveInfo>)CocosPlayHostUtils.a(packageManager, "queryIntentServices", types, arguments);
    }

    /**
     * Four-argument overload with a trailing i1.
     */
    public List<ResolveInfo> queryIntentServices(Intent intent, String s, int i, int i1) {
    	Class[] types = new Class[] { Intent.class, String.class, int.class, int.class };
    	Object[] arguments = new Object[] {  intent, s, i, i1 };
        return (List<ResolveInfo>)CocosPlayHostUtils.a(packageManager, "queryIntentServices", types, arguments);
    }

    /**
     * A String and an int, with an unchecked List<PermissionInfo> cast.
     */
    public List<PermissionInfo> queryPermissionsByGroup(String s, int i) {
    	Class[] types = new Class[] { String.class, int.class };
    	Object[] arguments = new Object[] {  s, i };
        return (List<PermissionInfo>)CocosPlayHostUtils.a(packageManager, "queryPermissionsByGroup", types, arguments);
    }

    /**
     * Both lists are passed by reference, so any entries the callee adds are visible to the caller
     * afterwards.
     */
    @Override
    public void querySyncProviders(List<String> list, List<ProviderInfo> list1) {
    	Class[] types = new Class[] { List.class, List.class };
    	Object[] arguments = new Object[] { list, list1 };
        CocosPlayHostUtils.a(packageManager, "querySyncProviders", types, arguments);
    }

    /**
     * Single-String void forward.
     */
    public void removePackageFromPreferred(String s) {
    	Class[] types = new Class[] { String.class };
    	Object[] arguments = new Object[] {  s };
        CocosPlayHostUtils.a(packageManager, "removePackageFromPreferred", types, arguments);
    }

    @Override
    public void removePermission(String s) {
        Class[] types = new Class[] { String.class };
        Object[] arguments = new Object[] { s };
        CocosPlayHostUtils.a(packageManager, "removePermission", types, arguments);
    }

    /**
     * Takes a single int and unboxes a Boolean result.
     */
    public boolean removeUser(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "removeUser", types, arguments);
    }

    public void replacePreferredActivity(IntentFilter intentFilter, int i, ComponentName[] componentName, ComponentName componentName1) {
        Class[] types = new Class[] { IntentFilter.class, int.class, ComponentName[].class, ComponentName.class };
        Object[] arguments = new Object[] { intentFilter, i, componentName, componentName1 };
        CocosPlayHostUtils.a(packageManager, "replacePreferredActivity", types, arguments);
    }

    /**
     * Interface-checked five-argument form. The trailing i1 is the only difference from the
     * overload above.
     */
    @Override
    public void replacePreferredActivity(IntentFilter intentFilter, int i, ComponentName[] componentName, ComponentName componentName1, int i1) {
        Class[] types = new Class[] { IntentFilter.class, int.class, ComponentName[].class, ComponentName.class, int.class };
        Object[] arguments = new Object[] { intentFilter, i, componentName, componentName1, i1 };
        CocosPlayHostUtils.a(packageManager, "replacePreferredActivity", types, arguments);
    }

    /**
     * Single-int void forward.
     */
    public void resetPreferredActivities(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        CocosPlayHostUtils.a(packageManager, "resetPreferredActivities", types, arguments);
    }

    /**
     * Two-argument resolveContentProvider with a ProviderInfo cast.
     */
    public ProviderInfo resolveContentProvider(String s, int i) {
        Class[] types = new Class[] { String.class, int.class };
        Object[] arguments = new Object[] { s, i };
        return (ProviderInfo)CocosPlayHostUtils.a(packageManager, "resolveContentProvider", types, arguments);
    }

    /**
     * Three-argument overload that appends i1 to both arrays.
     */
    public ProviderInfo resolveContentProvider(String s, int i, int i1) {
        Class[] types = new Class[] { String.class, int.class, int.class };
        Object[] arguments = new Object[] { s, i, i1 };
        return (ProviderInfo)CocosPlayHostUtils.a(packageManager, "resolveContentProvider", types, arguments);
    }

    /**
     * Three-argument resolveIntent with a ResolveInfo cast that lets null through.
     */
    public ResolveInfo resolveIntent(Intent intent, String s, int i) {
        Class[] types = new Class[] { Intent.class, String.class, int.class };
        Object[] arguments = new Object[] { intent, s, i };
        return (ResolveInfo)CocosPlayHostUtils.a(packageManager, "resolveIntent", types, arguments);
    }

    /**
     * Four-argument overload that appends i1 to both arrays.
     */
    public ResolveInfo resolveIntent(Intent intent, String s, int i, int i1) {
        Class[] types = new Class[] { Intent.class, String.class, int.class, int.class };
        Object[] arguments = new Object[] { intent, s, i, i1 };
        return (ResolveInfo)CocosPlayHostUtils.a(packageManager, "resolveIntent", types, arguments);
    }

    /**
     * Three-argument resolveService with a ResolveInfo cast.
     */
    public ResolveInfo resolveService(Intent intent, String s, int i) {
        Class[] types = new Class[] { Intent.class, String.class, int.class };
        Object[] arguments = new Object[] { intent, s, i };
        return (ResolveInfo)CocosPlayHostUtils.a(packageManager, "resolveService", types, arguments);
    }

    /**
     * Four-argument overload that appends i1 to both arrays.
     */
    public ResolveInfo resolveService(Intent intent, String s, int i, int i1) {
        Class[] types = new Class[] { Intent.class, String.class, int.class, int.class };
        Object[] arguments = new Object[] { intent, s, i, i1 };
        return (ResolveInfo)CocosPlayHostUtils.a(packageManager, "resolveService", types, arguments);
    }

    /**
     * Two-String void forward. Keep s before s1, since types cannot detect a swap.
     */
    public void revokePermission(String s, String s1) {
        Class[] types = new Class[] { String.class, String.class };
        Object[] arguments = new Object[] { s, s1 };
        CocosPlayHostUtils.a(packageManager, "revokePermission", types, arguments);
    }

    /**
     * A String and a list go in, and the result is an unchecked List<String> cast.
     */
    public List<String> revokePermissionEDM(String s, List<String> list) {
        Class[] types = new Class[] { String.class, List.class };
        Object[] arguments = new Object[] { s, list };
        return (List<String>)CocosPlayHostUtils.a(packageManager, "revokePermissionEDM", types, arguments);
    }

    /**
     * Same shape as the method above, but a different name string.
     */
    public List<String> rollbackPermission(String s, List<String> list) {
        Class[] types = new Class[] { String.class, List.class };
        Object[] arguments = new Object[] { s, list };
        return (List<String>)CocosPlayHostUtils.a(packageManager, "rollbackPermission", types, arguments);
    }

    /**
     * String, boolean, int, with the boolean boxed to Boolean in arguments.
     */
    public boolean setApplicationBlockedSettingAsUser(String s, boolean b, int i) {
        Class[] types = new Class[] { String.class, boolean.class, int.class };
        Object[] arguments = new Object[] { s, b, i };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "setApplicationBlockedSettingAsUser", types, arguments);
    }

    /**
     * Three-argument setApplicationEnabledSetting. It is one of three overloads that share this
     * name string.
     */
    public void setApplicationEnabledSetting(String s, int i, int i1) {
        Class[] types = new Class[] { String.class, int.class, int.class  };
        Object[] arguments = new Object[] { s, i, i1 };
        CocosPlayHostUtils.a(packageManager, "setApplicationEnabledSetting", types, arguments);
    }

    /**
     * Interface-checked five-argument form ending in callingPackage. Its types end in
     * String.class, unlike the other two overloads.
     */
    @Override
    public void setApplicationEnabledSetting(String s, int newState, int mFLags, int userId, String callingPackage) {
        Class[] types = new Class[] { String.class, int.class, int.class, int.class, String.class };
        Object[] arguments = new Object[] { s, newState, mFLags, userId, callingPackage };
        CocosPlayHostUtils.a(packageManager, "setApplicationEnabledSetting", types, arguments);
    }

    /**
     * Four-argument form between the other two. It takes newState, mFLags and userId, but no
     * callingPackage.
     */
    public void setApplicationEnabledSetting(String s, int newState, int mFLags, int userId) {
        Class[] types = new Class[] { String.class, int.class, int.class, int.class  };
        Object[] arguments = new Object[] { s, newState, mFLags, userId };
        CocosPlayHostUtils.a(packageManager, "setApplicationEnabledSetting", types, arguments);
    }
    /**
     * String, boolean, int, with an unboxed Boolean result.
     */
    @Override
    public boolean setApplicationHiddenSettingAsUser(String s, boolean b, int i) {
        Class[] types = new Class[] { String.class, boolean.class, int.class  };
        Object[] arguments = new Object[] { s, b, i };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "setApplicationHiddenSettingAsUser", types, arguments);
    }

    /**
     * Has the same shape as setApplicationHiddenSettingAsUser, so only the name string differs.
     */
    @Override
    public boolean setBlockUninstallForUser(String s, boolean b, int i) {
        Class[] types = new Class[] { String.class, boolean.class, int.class  };
        Object[] arguments = new Object[] { s, b, i };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "setBlockUninstallForUser", types, arguments);
    }

    /**
     * Three-argument setComponentEnabledSetting.
     */
    public void setComponentEnabledSetting(ComponentName componentName, int i, int i1) {
        Class[] types = new Class[] { ComponentName.class, int.class, int.class  };
        Object[] arguments = new Object[] { componentName, i, i1 };
        CocosPlayHostUtils.a(packageManager, "setComponentEnabledSetting", types, arguments);
    }

    /**
     * Four-argument overload that appends i2 to both arrays.
     */
    public void setComponentEnabledSetting(ComponentName componentName, int i, int i1, int i2) {
        Class[] types = new Class[] { ComponentName.class, int.class, int.class, int.class };
        Object[] arguments = new Object[] { componentName, i, i1, i2 };
        CocosPlayHostUtils.a(packageManager, "setComponentEnabledSetting", types, arguments);
    }

    /**
     * Takes a single int and unboxes a Boolean result.
     */
    @Override
    public boolean setInstallLocation(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        return (Boolean)CocosPlayHostUtils.a(packageManager, "setInstallLocation", types, arguments);
    }

    /**
     * Two-String void forward. Keep s before s1 in arguments.
     */
    @Override
    public void setInstallerPackageName(String s, String s1) {
        Class[] types = new Class[] { String.class, String.class };
        Object[] arguments = new Object[] { s, s1 };
        CocosPlayHostUtils.a(packageManager, "setInstallerPackageName", types, arguments);
    }

    /**
     * Six parameters with ints at positions three and five. Each position in types must match the
     * same position in arguments.
     */
    @Override
    public void setLastChosenActivity(Intent intent, String s, int i, IntentFilter intentFilter, int i1, ComponentName componentName) {
        Class[] types = new Class[] { Intent.class, String.class, int.class, IntentFilter.class, int.class, ComponentName.class };
        Object[] arguments = new Object[] { intent, s, i, intentFilter, i1, componentName };
        CocosPlayHostUtils.a(packageManager, "setLastChosenActivity", types, arguments);
    }

    public void setPackageStoppedState(String s, boolean b) {
        Class[] types = new Class[] { String.class, boolean.class };
        Object[] arguments = new Object[] { s, b };
        CocosPlayHostUtils.a(packageManager, "setPackageStoppedState", types, arguments);
    }

    /**
     * Interface-checked form that adds the int i after the boolean.
     */
    @Override
    public void setPackageStoppedState(String s, boolean b, int i) {
        Class[] types = new Class[] { String.class, boolean.class, int.class };
        Object[] arguments = new Object[] { s, b, i };
        CocosPlayHostUtils.a(packageManager, "setPackageStoppedState", types, arguments);
    }

    /**
     * Single-int void forward.
     */
    public void setPermissionAlertDialogEnableType(int i) {
        Class[] types = new Class[] { int.class };
        Object[] arguments = new Object[] { i };
        CocosPlayHostUtils.a(packageManager, "setPermissionAlertDialogEnableType", types, arguments);
    }

    /**
     * String and boolean, with the boolean boxed in arguments.
     */
    public void setPermissionEnforced(String s, boolean b) {
        Class[] types = new Class[] { String.class, boolean.class };
        Object[] arguments = new Object[] { s, b };
        CocosPlayHostUtils.a(packageManager, "setPermissionEnforced", types, arguments);
    }

    /**
     * Parameterless void forward with empty arrays.
     */
    public void systemReady() {
        Class[] types = new Class[] {  };
        Object[] arguments = new Object[] {  };
        CocosPlayHostUtils.a(packageManager, "systemReady", types, arguments);
    }

    /**
     * Two booleans, so types holds boolean.class twice, and swapping b and b1 would compile
     * unnoticed.
     */
    public void updateExternalMediaStatus(boolean b, boolean b1) {
        Class[] types = new Class[] { boolean.class, boolean.class };
        Object[] arguments = new Object[] { b, b1 };
        CocosPlayHostUtils.a(packageManager, "updateExternalMediaStatus", types, arguments);
    }
    
	/**
	 * userHandle then userName, an int followed by a String.
	 */
	public void updateUserName(int userHandle, String userName) {
        Class[] types = new Class[] { int.class, String.class };
        Object[] arguments = new Object[] { userHandle, userName };
        CocosPlayHostUtils.a(packageManager, "updateUserName", types, arguments);
    }

    /**
     * An int, a String[] and a String. The array is passed as a single element of arguments.
     */
    public void updateManagedPermissionOfPackage(int uid, String[] packageName, String description) {
        Class[] types = new Class[] { int.class, String[].class, String.class };
        Object[] arguments = new Object[] { uid, packageName, description };
        CocosPlayHostUtils.a(packageManager, "updateManagedPermissionOfPackage", types, arguments);
    }

	/**
	 * Takes a single ResolveInfo and unboxes an Integer result.
	 */
	public int verifyGrantExternalPermissions(ResolveInfo resolveInfo) {
        Class[] types = new Class[] { ResolveInfo.class };
        Object[] arguments = new Object[] { resolveInfo };
        return (Integer)CocosPlayHostUtils.a(packageManager, "verifyGrantExternalPermissions", types, arguments);
	}

    /**
     * Two ints, so types holds int.class twice. The helper's result is discarded.
     */
    @Override
    public void verifyPendingInstall(int i, int i1) {
        Class[] types = new Class[] { int.class, int.class };
        Object[] arguments = new Object[] { i, i1 };
        CocosPlayHostUtils.a(packageManager, "verifyPendingInstall", types, arguments);
    }
}

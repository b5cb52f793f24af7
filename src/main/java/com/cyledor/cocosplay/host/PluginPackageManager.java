package com.cyledor.cocosplay.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ContainerEncryptionParams;
import android.content.pm.FeatureInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.IPackageMoveObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.InstrumentationInfo;
import android.content.pm.KeySet;
import android.content.pm.ManifestDigest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.UserInfo;
import android.content.pm.VerificationParams;
import android.content.pm.VerifierDeviceIdentity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.UserHandle;

import com.cyledor.cocosplay.host.plugin.context.CocosPlayPluginContext;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * A PackageManager handed to plugin code. Most calls are forwarded to the host app's
 * PackageManager. Package, application, activity, label, text and resource lookups are answered
 * from the plugin context or the cached host PackageInfo instead.
 */
public class PluginPackageManager extends PackageManager {
    private CocosPlayPluginContext pluginContext = null;
    private PackageInfo hostPackageInfo = null;
    private PackageManager hostPackageManager = null;

    /**
     * This resolver is static, so every instance and every plugin context shares it.
     */
    private static PluginActivityResolver activityInfoLoader = new PluginActivityResolver();
    // signatures used when the host package's own signatures cannot be read
    private static final String[] fallbackSignatureData = new String[]{
            "75825268758251d152588a9c8615755d56592a868886f75d5151585555757a715b7559565755585617525557715b7559565755585817528781711275155657555857175955616c6f25816c786f71187516565755585a175f86616765626f6f6b258d6f62696c657111755f565755585b175886616765626f6f6b711d751b5657555857171886616765626f6f6b25876f72756f726178696f6e7525175d7579757877717271757271765a185f72757575757972757271757271765a757a715b7559565755585617525557715b7559565755585817528781711275155657555857175955616c6f25816c786f71187516565755585a175f86616765626f6f6b258d6f62696c657111755f565755585b175886616765626f6f6b711d751b5657555857171886616765626f6f6b25876f72756f726178696f6e75819f755d56592a868886f75d515151555557818d5575818952818155c257d51df8eb8c97d97ba5c8c1552c928fab55dc1b82fca5e66e99cc7527ed2d218d822bc59e8e75ddcf5f88c7ae8ade55d7e5c878f555e6c171f8a2878f987fc86856115de2518ebbb5d5a7c261bd97581ccfef76afc7175a6d59e8855ecd7eacc8f8777e798c65a761c576b72b11fac8e657f5da1a2d58aa157b8a17c5dbc15257515551755d56592a868886f75d5151585555578181555ee9be8bcbb255688d7b781295a82a1c9dc2e76a5af2f2228f1d9f9c8557529c886a75175c5a955d5181812866db86be6559e2181616887998211f8a677189fb2272a15d287667b26a9571e15f88bc1c78d181ff98a52d76f85b2c8ab2571b6869b272d8e768a7f7ca58f7abe8a775615916c57985656b58717857b82bd928a2",
            "75825268758251d152588a9c8615755d56592a868886f75d5151585555757a715b7559565755585617525557715b7559565755585817528781711275155657555857175955616c6f25816c786f71187516565755585a175f86616765626f6f6b258d6f62696c657111755f565755585b175886616765626f6f6b711d751b5657555857171886616765626f6f6b25876f72756f726178696f6e7525175d7579757877717271757271765a185f72757575757972757271757271765a757a715b7559565755585617525557715b7559565755585817528781711275155657555857175955616c6f25816c786f71187516565755585a175f86616765626f6f6b258d6f62696c657111755f565755585b175886616765626f6f6b711d751b5657555857171886616765626f6f6b25876f72756f726178696f6e75819f755d56592a868886f75d515151555557818d5575818952818155c257d51df8eb8c97d97ba5c8c1552c928fab55dc1b82fca5e66e99cc7527ed2d218d822bc59e8e75ddcf5f88c7ae8ade55d7e5c878f555e6c171f8a2878f987fc86856115de2518ebbb5d5a7c261bd97581ccfef76afc7175a6d59e8855ecd7eacc8f8777e798c65a761c576b72b11fac8e657f5da1a2d58aa157b8a17c5dbc15257515551755d56592a868886f75d5151585555578181555ee9be8bcbb255688d7b781295a82a1c9dc2e76a5af2f2228f1d9f9c8557529c886a75175c5a955d5181812866db86be6559e2181616887998211f8a677189fb2272a15d287667b26a9571e15f88bc1c78d181ff98a52d76f85b2c8ab2571b6869b272d8e768a7f7ca58f7abe8a775615916c57985656b58717857b82bd928a2"
    };

    /**
     * hostPackageInfo is loaded once, here, from the plugin's dex path. getPackageInfo hands out
     * this same object and later adds signatures to it in place.
     */
    public PluginPackageManager(CocosPlayPluginContext pluginContext) {
        this.pluginContext = pluginContext;
        Context context = pluginContext.getBaseContext();
        hostPackageManager = context.getPackageManager();
        // getPackageInfo reads hostPackageInfo.signatures without a null check on hostPackageInfo,
        // so it relies on this load returning non-null.
        hostPackageInfo = pluginContext.getHostPackageInfoMgr().loadPackageInfo(context,
                pluginContext.getDexPath());
    }

    /**
     * The invoke* methods reach PackageManager methods that are hidden or absent from the compile
     * SDK, and they do it by reflection on the host manager. The method is looked up again on
     * every call.
     */
    public int invokeInstallExistingPackage(String packageName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "installExistingPackage", String.class);
        // The primitive cast unboxes the reflective result. If invokeMethod returns null, the cast
        // throws NullPointerException.
        return (int) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName});
    }

    public int invokeGetPackageUid(String packageName, int flag) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getPackageUid", String.class, int.class);
        return (int) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, flag});
    }

    public ComponentName invokeGetHomeActivities(List<ResolveInfo> outActivities) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getHomeActivities", List.class);
        return (ComponentName) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{outActivities});
    }

    public KeySet invokeGetKeySetByAlias(String packageName, String alias) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getKeySetByAlias", String.class, String.class);
        return (KeySet) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, alias});
    }

    public PackageInstaller invokeGetPackageInstaller() {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getPackageInstaller");
        return (PackageInstaller) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{});
    }

    public ProviderInfo invokeResolveContentProviderAsUser(String name, int flags, int userId) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "resolveContentProviderAsUser", String.class, int.class, int.class);
        return (ProviderInfo) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{name, flags, userId});
    }

    public Drawable invokeGetActivityBanner(ComponentName componentName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getActivityBanner", ComponentName.class);
        return (Drawable) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{componentName});
    }

    public Drawable invokeGetActivityBannerForIntent(Intent intent) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getActivityBanner", Intent.class);
        return (Drawable) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{intent});
    }

    public Drawable invokeGetApplicationBanner(ApplicationInfo info) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getApplicationBanner", ApplicationInfo.class);
        return (Drawable) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{info});
    }

    public Drawable invokeLoadItemIcon(PackageItemInfo info, ApplicationInfo appInfo) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "loadItemIcon", PackageItemInfo.class, ApplicationInfo.class);
        return (Drawable) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{info, appInfo});
    }

    public Drawable invokeGetUserBadgedIcon(Drawable icon, UserHandle user) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getUserBadgedIcon", Drawable.class, UserHandle.class);
        return (Drawable) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{icon, user});
    }

    public Drawable invokeGetUserBadgedDrawableForDensity(Drawable icon, UserHandle user, Rect bounds, int density) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getUserBadgedDrawableForDensity", Drawable.class, UserHandle.class, Rect.class, int.class);
        return (Drawable) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{icon, user, bounds, density});
    }

    public Drawable invokeGetUserBadgeForDensity(UserHandle user, int density) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getUserBadgeForDensity", UserHandle.class, int.class);
        return (Drawable) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{user, density});
    }

    public CharSequence invokeGetUserBadgedLabel(CharSequence label, UserHandle user) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getUserBadgedLabel", CharSequence.class, UserHandle.class);
        return (CharSequence) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{label, user});
    }

    public List<PackageInfo> invokeGetInstalledPackages(int flags, int userId) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getInstalledPackages", int.class, int.class);
        return (List<PackageInfo>) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{flags, userId});
    }

    public List<ResolveInfo> invokeQueryIntentContentProviders(Intent intent, int flags) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "queryIntentContentProviders", Intent.class, int.class);
        return (List<ResolveInfo>) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{intent, flags});
    }

    public List<ResolveInfo> invokeQueryBroadcastReceivers(Intent intent, int flags, int userId) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "queryBroadcastReceivers", Intent.class, int.class, int.class);
        return (List<ResolveInfo>) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{intent, flags, userId});
    }

    public List<PackageInfo> invokeGetPackagesHoldingPermissions(String[] permissions, int flags) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getPackagesHoldingPermissions", String[].class, int.class);
        return (List<PackageInfo>) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{permissions, flags});
    }

    public void invokeClearCrossProfileIntentFilters(int userId) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "clearCrossProfileIntentFilters", int.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{userId});
    }

    public void invokeExtendVerificationTimeout(int id, int verificationCodeAtTimeout, long millisecondsToDelay) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "extendVerificationTimeout", int.class, int.class, long.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{id, verificationCodeAtTimeout, millisecondsToDelay});
    }

    public void invokeAddCrossProfileIntentFilter(IntentFilter filter, int sourceUserId, int targetUserId, int flags) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "addCrossProfileIntentFilter", IntentFilter.class, int.class, int.class, int.class);
        // This passes the arguments as varargs instead of an explicit Object[]. Both forms reach
        // invokeMethod as the same argument list.
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, filter, sourceUserId, targetUserId, flags);
    }

    public void invokeInstallPackageWithVerificationAndEncryption(Uri packageURI, IPackageInstallObserver observer, int flags, String installerPackageName, VerificationParams verificationParams, ContainerEncryptionParams encryptionParams) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "installPackageWithVerificationAndEncryption", Uri.class, IPackageInstallObserver.class, int.class, String.class, VerificationParams.class, ContainerEncryptionParams.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, packageURI, observer, flags, installerPackageName, verificationParams, encryptionParams);
    }

    public void invokeInstallPackageWithVerification(Uri packageURI, IPackageInstallObserver observer, int flags, String installerPackageName, Uri verificationURI, ManifestDigest manifestDigest) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "installPackageWithVerification", Uri.class, IPackageInstallObserver.class, int.class, String.class, Uri.class, ManifestDigest.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, packageURI, observer, flags, installerPackageName, verificationURI, manifestDigest);
    }

    public void invokeInstallPackage(Uri packageURI, PluginMarker observer, int flags, String installerPackageName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "installPackage", Uri.class, PluginMarker.class, int.class, String.class);
        // The lookup signature uses PluginMarker as the observer type, and it must match the
        // declared parameter exactly for findMethod to locate it.
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, packageURI, observer, flags, installerPackageName);
    }

    public void invokeInstallPackageWithParams(Uri packageURI, PluginMarker observer, int flags,
                                        String installerPackageName, VerificationParams verificationParams,
                                        ContainerEncryptionParams encryptionParams) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "installPackageWithVerification",
                Uri.class, PluginMarker.class, int.class, String.class, VerificationParams.class, ContainerEncryptionParams.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, packageURI, observer, flags, installerPackageName, verificationParams, encryptionParams);
    }

    public void invokeInstallPackageWithDigest(Uri packageURI, PluginMarker observer, int flags,
                                        String installerPackageName, Uri verificationURI,
                                        ManifestDigest manifestDigest, ContainerEncryptionParams encryptionParams) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "installPackageWithVerification",
                Uri.class, PluginMarker.class, int.class, String.class, Uri.class, ManifestDigest.class,
                ContainerEncryptionParams.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, packageURI, observer, flags,
                installerPackageName, verificationURI, manifestDigest, encryptionParams);
    }

    public void invokeGetPackageSizeInfo(String packageName, int userHandle, IPackageStatsObserver observer) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, userHandle, observer});
    }

    public boolean invokeIsSignedBy(String packageName, KeySet signingSet) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "isSignedBy", String.class, KeySet.class);
        // The boolean cast unboxes the reflective result, so a null return throws
        // NullPointerException.
        return (boolean) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, signingSet});
    }

    public boolean invokeGetApplicationBlockedSettingAsUser(String packageName, UserHandle user) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getApplicationBlockedSettingAsUser", String.class, UserHandle.class);
        return (boolean) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, user});
    }

    public boolean invokeSetApplicationBlockedSettingAsUser(String packageName, boolean blocked, UserHandle user) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "setApplicationBlockedSettingAsUser", String.class, boolean.class, UserHandle.class);
        return (boolean) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, blocked, user});
    }

    @Deprecated
    @Override
    public void addPackageToPreferred(String packageName) {
        hostPackageManager.addPackageToPreferred(packageName);
    }

    @Override
    public boolean addPermission(PermissionInfo info) {
        return hostPackageManager.addPermission(info);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo info) {
        return hostPackageManager.addPermissionAsync(info);
    }

    @Deprecated
    @Override
    public void addPreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) {
        hostPackageManager.addPreferredActivity(filter, match, set, activity);
    }

    public Intent invokeGetLeanbackLaunchIntentForPackage(String packageName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getLeanbackLaunchIntentForPackage", String.class);
        return (Intent) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName});
    }

    public Resources invokeGetResourcesForApplicationAsUser(String appPackageName, int userId) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getResourcesForApplicationAsUser", String.class, int.class);
        return (Resources) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{appPackageName, userId});
    }

    public List<ResolveInfo> invokeQueryIntentActivitiesAsUser(Intent intent, int flags, int userId) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "queryIntentActivitiesAsUser", Intent.class, int.class, int.class);
        return (List<ResolveInfo>) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{intent, flags, userId});
    }

    /**
     * This performs the same reflective isSignedBy call as invokeIsSignedBy.
     */
    public boolean invokeIsSignedByCheck(String packageName, KeySet signingSet) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "isSignedBy", String.class, KeySet.class);
        return (boolean) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, signingSet});
    }

    public boolean invokeGetApplicationHiddenSettingAsUser(String packageName, UserHandle user) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getApplicationHiddenSettingAsUser", String.class, UserHandle.class);
        return (boolean) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, user});
    }

    public boolean invokeSetApplicationHiddenSettingAsUser(String packageName, boolean hidden, UserHandle user) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "setApplicationHiddenSettingAsUser", String.class, boolean.class, UserHandle.class);
        return (boolean) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, hidden, user});
    }

    public Drawable invokeGetApplicationBannerForPackage(String packageName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getApplicationBanner", String.class);
        return (Drawable) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName});
    }

    public List<ResolveInfo> invokeQueryIntentContentProvidersAsUser(Intent intent, int flags, int userId) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "queryIntentContentProvidersAsUser", Intent.class, int.class, int.class);
        return (List<ResolveInfo>) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{intent, flags, userId});
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] names) {
        return hostPackageManager.canonicalToCurrentPackageNames(names);
    }

    @Override
    public int checkPermission(String permName, String pkgName) {
        // The permission is checked against the plugin context's package name, and pkgName is not
        // used.
        return hostPackageManager.checkPermission(permName, pluginContext.getPackageName());
    }

    @Override
    public int checkSignatures(int uid1, int uid2) {
        return hostPackageManager.checkSignatures(uid1, uid2);
    }

    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        return hostPackageManager.checkSignatures(pkg1, pkg2);
    }

    /**
     * The override is forwarded by reflection instead of a direct call, so it goes through
     * findMethod/invokeMethod like the invoke* helpers.
     */
    @Override
    public void clearApplicationUserData(String packageName,
                                         IPackageDataObserver observer) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "clearApplicationUserData",
                String.class, IPackageDataObserver.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, observer});
    }

    @Override
    public void clearPackagePreferredActivities(String packageName) {
        hostPackageManager.clearPackagePreferredActivities(packageName);
    }

    public UserInfo createUser(String name, int flags) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "createUser", String.class, int.class);
        return (UserInfo) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{name, flags});
    }

    @Override
    public String[] currentToCanonicalPackageNames(String[] names) {
        return hostPackageManager.currentToCanonicalPackageNames(names);
    }

    /**
     * This is the single-argument getKeySetByAlias overload, which is distinct from the
     * two-argument form used by invokeGetKeySetByAlias.
     */
    public KeySet invokeGetKeySetByAliasName(String alias) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getKeySetByAlias", String.class);
        return (KeySet) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{alias});
    }

    public List<ResolveInfo> invokeQueryIntentServicesAsUser(Intent intent, int flags, int userId) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "queryIntentServicesAsUser", Intent.class, int.class, int.class);
        return (List<ResolveInfo>) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{intent, flags, userId});
    }

    @Override
    public void deleteApplicationCacheFiles(String packageName,
                                            IPackageDataObserver observer) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "deleteApplicationCacheFiles",
                String.class, IPackageDataObserver.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, observer});
    }

    @Override
    public void deletePackage(String packageName, IPackageDeleteObserver observer,
                              int flags) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "deletePackage",
                String.class, IPackageDeleteObserver.class, int.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, observer, flags});
    }

    public ResolveInfo invokeResolveActivityAsUser(Intent intent, int flags, int userId) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "resolveActivityAsUser", Intent.class, int.class, int.class);
        return (ResolveInfo) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{intent, flags, userId});
    }

    public boolean invokeLoadItemIconForPackage(String packageName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "loadItemIcon", String.class);
        // The result is unboxed to boolean, so a null from invokeMethod throws
        // NullPointerException.
        return (boolean) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName});
    }

    @Override
    public void freeStorage(long freeStorageSize, IntentSender pi) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "freeStorage",
                long.class, IntentSender.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{freeStorageSize, pi});
    }

    @Override
    public void freeStorageAndNotify(long freeStorageSize,
                                     IPackageDataObserver observer) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "freeStorageAndNotify",
                long.class, IPackageDataObserver.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{freeStorageSize, observer});
    }

    @Override
    public Drawable getActivityIcon(ComponentName activityName)
            throws NameNotFoundException {
        return hostPackageManager.getActivityIcon(activityName);
    }

    @Override
    public Drawable getActivityIcon(Intent intent) throws NameNotFoundException {
        return hostPackageManager.getActivityIcon(intent);
    }

    /**
     * Activity info comes from the plugin APK at the dex path, through the static resolver, not
     * from the host manager. The flags argument is ignored.
     */
    @Override
    public ActivityInfo getActivityInfo(ComponentName className, int flags)
            throws NameNotFoundException {
        System.out.println("Fenng@ Plugin getActivityInfo, component name = "
                + className.getClassName());
        ActivityInfo result = activityInfoLoader.findActivityInfo(pluginContext.getBaseContext(),
                pluginContext.getDexPath(), className.getClassName());
        // A null from the resolver becomes NameNotFoundException, which matches the PackageManager
        // contract callers expect.
        if (result == null) {
            throw new NameNotFoundException(className.getClassName());
        }
        return result;
    }

    @Override
    public Drawable getActivityLogo(ComponentName activityName)
            throws NameNotFoundException {
        return hostPackageManager.getActivityLogo(activityName);
    }

    @Override
    public Drawable getActivityLogo(Intent intent) throws NameNotFoundException {
        return hostPackageManager.getActivityLogo(intent);
    }

    @Override
    public List<PermissionGroupInfo> getAllPermissionGroups(int flags) {
        return hostPackageManager.getAllPermissionGroups(flags);
    }

    @Override
    public int getApplicationEnabledSetting(String packageName) {
        return hostPackageManager.getApplicationEnabledSetting(packageName);
    }

    @Override
    public Drawable getApplicationIcon(ApplicationInfo info) {
        return hostPackageManager.getApplicationIcon(info);
    }

    @Override
    public Drawable getApplicationIcon(String packageName)
            throws NameNotFoundException {
        return hostPackageManager.getApplicationIcon(packageName);
    }

    /**
     * Always returns the plugin context's ApplicationInfo, whatever packageName and flags are
     * passed.
     */
    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) {
        return pluginContext.getApplicationInfo();
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo info) {
        // Labels of plugin application infos are resolved against the plugin context's resources.
        // Other infos go to the host manager.
        if (info instanceof PluginApplicationInfo) {
            int resId = info.labelRes;
            // A labelRes of 0 means no label resource, so this returns an empty string instead of
            // looking up resource 0.
            return (resId == 0 ? "" : pluginContext.getText(resId));
        } else {
            return hostPackageManager.getApplicationLabel(info);
        }
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo info) {
        return hostPackageManager.getApplicationLogo(info);
    }

    @Override
    public Drawable getApplicationLogo(String packageName)
            throws NameNotFoundException {
        return hostPackageManager.getApplicationLogo(packageName);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        return hostPackageManager.getComponentEnabledSetting(componentName);
    }

    @Override
    public Drawable getDefaultActivityIcon() {
        return hostPackageManager.getDefaultActivityIcon();
    }

    @Override
    public Drawable getDrawable(String packageName, int resid,
                                ApplicationInfo appInfo) {
        return hostPackageManager.getDrawable(packageName, resid, appInfo);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        return hostPackageManager.getInstalledApplications(flags);
    }

    @Override
    public List<PackageInfo> getInstalledPackages(int flags) {
        return hostPackageManager.getInstalledPackages(flags);
    }

    @Override
    public String getInstallerPackageName(String packageName) {
        // The comparison ignores case. For the plugin package the method returns the package name
        // itself as its installer. Other names are forwarded to the host manager.
        if (!pluginContext.getPluginPackageName().equalsIgnoreCase(packageName)) {
            return hostPackageManager.getInstallerPackageName(packageName);
        }
        return packageName;
    }

    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName className,
                                                      int flags) throws NameNotFoundException {
        return hostPackageManager.getInstrumentationInfo(className, flags);
    }

    @Override
    public Intent getLaunchIntentForPackage(String packageName) {
        // The host manager is asked first. The plugin's own launch activity is used only when the
        // host finds no launch intent.
        Intent result = hostPackageManager.getLaunchIntentForPackage(packageName);
        if (result == null) {
            // fall back to the launch activity declared by the plugin package
            String pluginApkPath = pluginContext.getDexPath();
            // The launch activity is read from the plugin package parsed from the dex path, and
            // the intent targets it under the requested packageName.
            String activityName = CocosPlayHostUtils.getActivityClassName(
                    CocosPlayPluginContext.getPluginPackage(pluginApkPath).getLaunchActivity());
            result = new Intent();
            // The intent gets only an explicit class name, with no action or category.
            result.setClassName(packageName, activityName);
        }
        return result;
    }

    @Override
    public String getNameForUid(int uid) {
        return hostPackageManager.getNameForUid(uid);
    }

    @Override
    public PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        // This goes to the base PackageManager implementation rather than the host manager, so
        // archive parsing does not depend on the host.
        return super.getPackageArchiveInfo(archiveFilePath, flags);
    }

    @Override
    public int[] getPackageGids(String packageName) throws NameNotFoundException {
        return hostPackageManager.getPackageGids(packageName);
    }

    /**
     * Plugin and host names map to the cached host PackageInfo and never reach the system lookup.
     * Any other name goes to the base context's PackageManager, which is the only path here that
     * can throw NameNotFoundException.
     */
    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) throws NameNotFoundException {
        PackageInfo result = null;
        // The do/while(false) exists only so each branch can break out to the single return.
        do {
            if (CocosPlayHostUtils.isHostPackage(packageName)) {
                result = hostPackageInfo;
                break;
            }
            // Both the plugin context's package name and the plugin package name count as "this
            // package". Either one gets the host's PackageInfo back, so the plugin reports the
            // host's identity.
            if (pluginContext.getPackageName().equals(packageName) ||
                    pluginContext.getPluginPackageName().equals(packageName)) {
                // signatures are filled in lazily from the host package on first request
                if (((flags & flags & PackageManager.GET_SIGNATURES) > 0)) {
                    // Signatures are cached on the shared hostPackageInfo. Once they are set,
                    // every later GET_SIGNATURES request returns them without querying the system
                    // again.
                    if (hostPackageInfo.signatures != null) {
                        result = hostPackageInfo;
                        break;
                    }
                    // This writes into the shared hostPackageInfo object. After the first
                    // GET_SIGNATURES call, callers that did not ask for signatures also see them,
                    // and so do host-package lookups.
                    hostPackageInfo.signatures = loadHostSignatures(pluginContext.getBaseContext());
                }
                result = hostPackageInfo;
            } else {
                result = pluginContext.getBaseContext().getPackageManager().getPackageInfo(packageName, flags);
            }
        } while(false);
        return result;
    }

    /**
     * Reads the signatures of the base context's own package. If that package cannot be found, it
     * returns the two fixed fallbackSignatureData entries instead, so the result is never left
     * null on that path.
     */
    private static Signature[] loadHostSignatures(Context context) {
        Signature[] result = null;
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_SIGNATURES).signatures;
        }catch(NameNotFoundException ee) {
            // The two entries are used in array order, index 0 then index 1.
            result = new Signature[]{new Signature(fallbackSignatureData[0]),
                    new Signature(fallbackSignatureData[1])};
        }
        return result;
    }

    @Override
    public void getPackageSizeInfo(String packageName,
                                   IPackageStatsObserver observer) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getPackageSizeInfo",
                String.class, IPackageStatsObserver.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, observer});
    }

    @Override
    public String[] getPackagesForUid(int uid) {
        return hostPackageManager.getPackagesForUid(uid);
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String name, int flags)
            throws NameNotFoundException {
        return hostPackageManager.getPermissionGroupInfo(name, flags);
    }

    @Override
    public PermissionInfo getPermissionInfo(String name, int flags)
            throws NameNotFoundException {
        return hostPackageManager.getPermissionInfo(name, flags);
    }

    @Override
    public int getPreferredActivities(List<IntentFilter> outFilters,
                                      List<ComponentName> outActivities, String packageName) {
        return hostPackageManager.getPreferredActivities(outFilters, outActivities, packageName);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int flags) {
        return hostPackageManager.getPreferredPackages(flags);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName className, int flags)
            throws NameNotFoundException {
        return hostPackageManager.getProviderInfo(className, flags);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName className, int flags)
            throws NameNotFoundException {
        return hostPackageManager.getReceiverInfo(className, flags);
    }

    /**
     * All three resource lookups ignore their argument. They return the parent context's resources
     * when assets and resources live in the host, and the plugin's resources otherwise. Keep these
     * three overloads consistent.
     */
    @Override
    public Resources getResourcesForActivity(ComponentName activityName) {
        return (CocosPlayHostUtils.isAloneAssetsAndResInHost(pluginContext.getParentContext()) ?
                (pluginContext.getParentContext().getResources()) : pluginContext.getPluginResources());
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo app) {
        return (CocosPlayHostUtils.isAloneAssetsAndResInHost(pluginContext.getParentContext()) ?
                (pluginContext.getParentContext().getResources()) : pluginContext.getPluginResources());
    }

    @Override
    public Resources getResourcesForApplication(String packageName) {
        return (CocosPlayHostUtils.isAloneAssetsAndResInHost(pluginContext.getParentContext()) ?
                (pluginContext.getParentContext().getResources()) : pluginContext.getPluginResources());
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName className, int flags)
            throws NameNotFoundException {
        return hostPackageManager.getServiceInfo(className, flags);
    }

    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        return hostPackageManager.getSystemAvailableFeatures();
    }

    @Override
    public String[] getSystemSharedLibraryNames() {
        return hostPackageManager.getSystemSharedLibraryNames();
    }

    @Override
    public CharSequence getText(String packageName, int resid,
                                ApplicationInfo appInfo) {
        // Both packageName and appInfo are ignored. The lookup always uses the host package name
        // together with the plugin context's ApplicationInfo.
        return hostPackageManager.getText(hostPackageInfo.packageName, resid, pluginContext.getApplicationInfo());
    }

    @Override
    public int getUidForSharedUser(String sharedUserName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getUidForSharedUser", String.class);
        // The int cast unboxes the reflective result. A null return throws NullPointerException
        // instead of producing a uid.
        return (int) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{sharedUserName});
    }

    public UserInfo getUser(int id) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getUser", int.class);
        return (UserInfo) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{id});
    }

    public List<UserInfo> getUsers() {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getUsers");
        return (List<UserInfo>) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{});
    }

    @Override
    public VerifierDeviceIdentity getVerifierDeviceIdentity() {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "getVerifierDeviceIdentity");
        return (VerifierDeviceIdentity) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{});
    }

    @Override
    public XmlResourceParser getXml(String packageName, int resid,
                                    ApplicationInfo appInfo) {
        return hostPackageManager.getXml(packageName, resid, appInfo);
    }

    public void grantPermission(String packageName, String permissionName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "grantPermission", String.class, String.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, permissionName});
    }

    @Override
    public boolean hasSystemFeature(String name) {
        return hostPackageManager.hasSystemFeature(name);
    }

    public void installPackage(Uri packageURI, IPackageInstallObserver observer, int flags, String installerPackageName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "installPackage", Uri.class, IPackageInstallObserver.class, int.class, String.class);
        // When the hidden method is not found, the call is silently skipped and nothing reports
        // the failure to the caller.
        if (method != null) {
            CocosPlayHostUtils.invokeMethod(hostPackageManager, method, packageURI, observer, flags, installerPackageName);
        }
    }

    public void installPackageWithVerification(Uri packageURI, IPackageInstallObserver observer, int flags, String installerPackageName, Uri verificationURI, ManifestDigest manifestDigest, ContainerEncryptionParams encryptionParams) {
        // Unlike installPackage, there is no null check on the looked-up method here. What happens
        // when it is missing depends on invokeMethod.
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "installPackageWithVerification", Uri.class, IPackageInstallObserver.class, int.class, String.class, Uri.class, ManifestDigest.class, ContainerEncryptionParams.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, packageURI, observer, flags, installerPackageName, verificationURI, manifestDigest, encryptionParams);
    }

    @Override
    public boolean isSafeMode() {
        return hostPackageManager.isSafeMode();
    }

    public void movePackage(String packageName, IPackageMoveObserver observer, int flags) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "movePackage", String.class, IPackageMoveObserver.class, int.class);
        // The call is skipped silently when movePackage cannot be found on this platform.
        if (method != null) {
            CocosPlayHostUtils.invokeMethod(hostPackageManager, method, packageName, observer, flags);
        }
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
        return hostPackageManager.queryBroadcastReceivers(intent, flags);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String processName,
                                                    int uid, int flags) {
        return hostPackageManager.queryContentProviders(processName, uid, flags);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(
            String targetPackage, int flags) {
        return hostPackageManager.queryInstrumentation(targetPackage, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        return hostPackageManager.queryIntentActivities(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivityOptions(
            ComponentName caller, Intent[] specifics, Intent intent, int flags) {
        return hostPackageManager.queryIntentActivityOptions(caller, specifics, intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        return hostPackageManager.queryIntentServices(intent, flags);
    }

    @Override
    public List<PermissionInfo> queryPermissionsByGroup(String group, int flags)
            throws NameNotFoundException {
        return hostPackageManager.queryPermissionsByGroup(group, flags);
    }

    @Deprecated
    @Override
    public void removePackageFromPreferred(String packageName) {
        hostPackageManager.removePackageFromPreferred(packageName);
    }

    @Override
    public void removePermission(String name) {
        hostPackageManager.removePermission(name);
    }

    public boolean removeUser(int id) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "removeUser", int.class);
        return (boolean) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{id});
    }

    @Deprecated
    @Override
    public void replacePreferredActivity(IntentFilter filter, int match,
                                         ComponentName[] set, ComponentName activity) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "replacePreferredActivity", IntentFilter.class, int.class, ComponentName[].class, ComponentName.class);
        // The call is skipped silently when the hidden four-argument replacePreferredActivity is
        // not found.
        if (method != null) {
            CocosPlayHostUtils.invokeMethod(hostPackageManager, method, filter, match, set, activity);
        }
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent, int flags) {
        return hostPackageManager.resolveActivity(intent, flags);
    }

    @Override
    public ProviderInfo resolveContentProvider(String name, int flags) {
        return hostPackageManager.resolveContentProvider(name, flags);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int flags) {
        return hostPackageManager.resolveService(intent, flags);
    }

    public void revokePermission(String packageName, String permissionName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "revokePermission", String.class, String.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{packageName, permissionName});
    }

    public List<String> revokePermissionEDM(String pkg, List<String> permissions) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "revokePermissionEDM", String.class, List.class);
        return (List<String>) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{pkg, permissions});
    }

    public List<String> rollbackPermission(String pkg, List<String> permNames) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "rollbackPermission", String.class, List.class);
        return (List<String>) CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{pkg, permNames});
    }

    @Override
    public void setApplicationEnabledSetting(String packageName,
                                             int newState, int flags) {
        hostPackageManager.setApplicationEnabledSetting(packageName, newState, flags);
    }

    @Override
    public void setComponentEnabledSetting(ComponentName componentName,
                                           int newState, int flags) {
        hostPackageManager.setComponentEnabledSetting(componentName, newState, flags);
    }

    @Override
    public void setInstallerPackageName(String targetPackage,
                                        String installerPackageName) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "setInstallerPackageName", String.class, String.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{targetPackage, installerPackageName});
    }

    public void updateUserFlags(int id, int flags) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "updateUserFlags", int.class, int.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{id, flags});
    }

    public void updateUserName(int id, String name) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "updateUserName", int.class, String.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{id, name});
    }

    @Override
    public void verifyPendingInstall(int id, int verificationCode) {
        Method method = CocosPlayHostUtils.findMethod(PackageManager.class, "verifyPendingInstall", int.class, int.class);
        CocosPlayHostUtils.invokeMethod(hostPackageManager, method, new Object[]{id, verificationCode});
    }
}

package com.rallara.base;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For tests of screens that embed others (BaseActivity.activityToView through LocalActivityManager):
 * Robolectric's ActivityThread has no system context for the SDK-sandbox check that starting an
 * embedded activity makes, so no intent counts as a sandbox activity's.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}

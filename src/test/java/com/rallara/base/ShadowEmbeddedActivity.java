package com.rallara.base;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ActivityGroup (every screen of the app is one), with the parent that
 * LocalActivityManager gives a screen started inside another (Robolectric's getParent() answers
 * only what a test set).
 */
@Implements(ActivityGroup.class)
public class ShadowEmbeddedActivity extends ShadowActivityGroup {
    @Override
    @Implementation
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}

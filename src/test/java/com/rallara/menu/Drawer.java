package com.rallara.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.downplug.DownloadService;
import com.library.app.App;
import com.rallara.gamecenter.R;
import com.rallara.start.MenuDrawActivity;
import com.rallara.start.Start;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The program from its drawer, for the screen tests: the host as Start sets it up (the stand-in
 * server, the download service App binds), and MenuDrawActivity, whose drawer rows and buttons
 * open the screens. The tests run with ShadowEmbeddedActivity, which gives the screens shown
 * inside others their parent, as a device does.
 */
public final class Drawer {
    public final MenuDrawActivity main;
    public final DownloadService service;

    public Drawer() {
        Start.host();
        service = App.getContext().getDownloadService();
        main = Robolectric.buildActivity(MenuDrawActivity.class).setup().get();
        idle();
    }

    /** Taps the drawer's row (1 home ... 4 download manager, 5 app manager) and returns the screen it shows. */
    public Activity row(int position) {
        ListView rows = (ListView) menu().findViewById(R.id.fl_gc_menu_listview_one);
        rows.performItemClick(rows.getChildAt(position), position, position);
        idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps a button of the drawer (settings, about) and returns the screen it shows. */
    public Activity button(int id) {
        menu().findViewById(id).performClick();
        idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private Activity menu() {
        return main.getLocalActivityManager().getActivity("managerActivity");
    }

    /** The page of a tab screen, by the id it was started under. */
    public static Activity page(Activity tabs, String id) {
        return ((ActivityGroup) tabs).getLocalActivityManager().getActivity(id);
    }

    /** Taps the view that shows the text (or its nearest clickable parent) in the activity's window. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view that shows the text in the view tree (a dialog's, a row's). */
    public static void tap(View root, String text) {
        View view = find(root, text, true);
        if (view == null) {
            view = find(root, text, false);
        }
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The first shown view whose text is the text, or (not exact) begins with it, as a tab's title with its count. */
    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.startsWith(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Installs the package as the system does, and tells the app as its broadcast does. */
    public static void install(String packageName, String label, int versionCode, String versionName) {
        installQuietly(packageName, label, versionCode, versionName);
        App.getContext().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle();
    }

    /** Installs the package as the system does, telling the app nothing; its package info. */
    public static PackageInfo installQuietly(String packageName, String label, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(App.getContext().getPackageManager()).installPackage(info);
        return info;
    }

    /** The first view of the type in the tree, depth first; null when there is none. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the downloads a test started end (their threads are named "download ..."): a download
     * left running reports into the next test's setup, whose main looper then lays out this test's
     * stale screens before Robolectric has an ActivityThread.
     */
    public static void awaitDownloads() throws InterruptedException {
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("download ")));
        idle();
    }

    /** Runs the main looper in step with the clock until the condition holds (the download threads and the stand-in run meanwhile). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        if (!Start.runUntil(condition, 30000)) {
            throw new AssertionError("timed out");
        }
    }
}

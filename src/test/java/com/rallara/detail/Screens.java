package com.rallara.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cymevel.downplug.DownloadService;
import com.library.app.App;

import java.time.Duration;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app's screens under Robolectric against the stand-in server: they ask it on other threads and show the
 * answers through the main looper.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * Starts the stand-in server and the screen, as the intent that opens it in the app, once the app holds its
     * download service (on a device it binds it at its start; Robolectric binds a service only to the binder it is
     * given).
     */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        LocalServer.start();
        App app = App.getContext();
        if (app.getDownloadService() == null) {
            Intent bind = new Intent(app, DownloadService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                    Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind));
            waitFor(() -> app.getDownloadService() != null);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the screen last started. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The rows of the list (its header and footer rows aside). */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}

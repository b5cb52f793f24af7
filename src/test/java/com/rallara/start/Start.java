package com.rallara.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.calsario.DataEngine;
import com.cymevel.downplug.DownloadService;
import com.library.app.App;
import com.library.app.AppToast;
import com.melvirex.hpns.prompt.PushPrompt;
import com.melvirex.poll.PollPrompt;
import com.rallara.prompt.ResourceUpdatePrompt;
import com.rallara.prompt.ShrotCutPPrompt;
import com.rallara.prompt.VersionUpdatePrompt;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.SkipUtil;
import com.rallara.util.notify.NotificationUtil;
import com.rallara.util.pref.ActivationUtils;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (README): runs the program under Robolectric, its host, as a launcher would. main()
 * runs this class in its own JVM, started by Maven with the hosts-file setting: the stand-in
 * server starts, Robolectric builds the application (com.library.app.App) and launches the
 * launcher activity (or the activity the property start.activity names), then follows each
 * activity the screens start. For each screen it prints the texts shown and writes a picture of
 * the window to target/start-N-Name.png. A screen is left when it starts another, else after
 * start.seconds (8) of running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

	public static void main(String[] args) {
		// up before Robolectric builds App, whose launch already calls the servers (push/reg)
		LocalServer.start();
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		host();
		long millis = Long.getLong("start.seconds", 8) * 1000;
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(),
						System.getProperty("start.activity", HomeActivity.class.getName()));
		for (int screen = 1; intent != null; screen++) {
			final Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			final Intent[] next = new Intent[1];
			runUntil(() -> (next[0] = nextStarted(activity)) != null, millis);
			show(activity, screen);
			intent = next[0];
		}
	}

	/**
	 * The host's setup before a launch, as the device would have it: the stand-in server up; the
	 * download service that App binds created and its binder handed to the binding; and the
	 * platform flag that has ActivityThread ask the package manager for the SDK sandbox when
	 * LocalActivityManager starts an embedded screen (the drawer's pages, the home's tabs) turned
	 * off, since Robolectric has no system context nor that package manager call.
	 */
	public static void host() {
		LocalServer.start();
		// the program's singletons keep the App they were made with, and Robolectric builds a new
		// App for each test of a JVM where a device has one App a process: each launch starts anew
		for (Class<?> singleton : new Class<?>[] { ResourceUpdatePrompt.class, VersionUpdatePrompt.class,
				ShrotCutPPrompt.class, PollPrompt.class, PushPrompt.class, DataEngine.class, SkipUtil.class,
				AppToast.class }) {
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		ReflectionHelpers.setStaticField(NotificationUtil.class, "mNotificationUtil", null);
		ReflectionHelpers.setStaticField(App.class, "m_setting_pre", null);
		ReflectionHelpers.setStaticField(UserData.class, "mInfoUtil", null);
		ReflectionHelpers.setStaticField(ActivationUtils.class, "mPreferencesUtil", App.getPreUtil("active"));
		Application app = RuntimeEnvironment.getApplication();
		Intent service = new Intent(app, DownloadService.class);
		IBinder binder = Robolectric.buildService(DownloadService.class, service).create().get().onBind(service);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(), binder);
		// App bound it while Robolectric built App, before this test could set the service up
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
			connection.onServiceConnected(service.getComponent(), binder);
		}
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/**
	 * Runs the main looper in step with the clock (its delayed messages fall due as they would)
	 * until the condition holds; false when the time ran out first.
	 */
	public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long last = System.currentTimeMillis();
		for (long end = last + millis; !condition.getAsBoolean();) {
			if (last >= end) {
				return false;
			}
			Thread.sleep(20);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
		return true;
	}

	/** The next screen the activity (or the application) started, null when none. */
	public static Intent nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next == null || next.getComponent() == null ? null : next;
	}

	private static void show(Activity activity, int screen) throws Exception {
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + screen + " " + activity.getClass().getName());
		for (String text : texts(decor)) {
			System.out.println("   " + text);
		}
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		File file = new File("target", "start-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   picture: " + file);
	}

	/** The texts of the views on the screen, in the order they are drawn. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		addTexts(view, texts);
		return texts;
	}

	private static void addTexts(View view, List<String> texts) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				addTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

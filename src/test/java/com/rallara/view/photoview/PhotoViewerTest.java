package com.rallara.view.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rallara.gamecenter.R;
import com.rallara.newforum.forum.ThreadImagsAct;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A post's pictures in the full-screen viewer: paging, zoom and the tap that closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	private ThreadImagsAct viewer;
	private PhotoView photo;

	@Before
	public void setUp() throws Exception {
		ArrayList<String> pictures = new ArrayList<String>();
		for (String name : new String[] { "first.png", "second.png" }) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
			pictures.add("file://" + file.getAbsolutePath());
		}
		viewer = Robolectric.buildActivity(ThreadImagsAct.class, new Intent().putExtra("data", pictures)).setup().get();
		photo = (PhotoView) ((HackyViewPager) viewer.findViewById(R.id.viewpage)).getChildAt(0).findViewById(R.id.image);
		waitFor(() -> photo.getVisibility() == View.VISIBLE && photo.getWidth() > 0);
	}

	@Test
	public void theTitleCountsThePages() {
		TextView title = (TextView) viewer.findViewById(R.id.game_title_text);
		assertEquals("1/2", title.getText().toString());
		((HackyViewPager) viewer.findViewById(R.id.viewpage)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2", title.getText().toString());
	}

	@Test
	public void aDoubleTapZoomsInAndATapOnThePictureClosesTheViewer() {
		// The 40 x 20 picture first fits the width, centred.
		RectF fitted = shown();
		assertEquals(photo.getWidth(), fitted.width(), 1f);
		assertEquals(photo.getHeight() / 2f, fitted.centerY(), 1f);
		tap(fitted.centerX(), fitted.centerY());
		tap(fitted.centerX(), fitted.centerY());
		assertEquals(fitted.width() * PhotoViewAttacher.MID_SCALE, shown().width(), 1f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(viewer.isFinishing());

		// Above the picture is not on it: the viewer stays.
		tap(fitted.centerX(), 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(viewer.isFinishing());
		tap(fitted.centerX(), fitted.centerY());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(viewer.isFinishing());
	}

	private RectF shown() {
		RectF rect = new RectF(0, 0, 40, 20);
		photo.getImageMatrix().mapRect(rect);
		return rect;
	}

	private void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 20000000000L;
		while (!condition.call()) {
			assertTrue("timed out", System.nanoTime() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

package com.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.library.ui.widget.PullToRefreshListView;
import com.rallara.gamecenter.R;
import com.rallara.homecontent.forum.ForumActivity;

import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The paging of the list screens (BaseListActivity) through a forum's thread list: a page at a time
 * from the end of the list, one request at a time, and none after the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {
	private static final String FORUM = "199";
	private static final int THREADS = 23;
	private JSONArray forums;
	private JSONArray threads;

	@Before
	public void setUp() {
		LocalServer server = LocalServer.start();
		forums = server.state().section("forums");
		threads = server.state().section("threads");
	}

	/** The forum, with a page and a bit of threads. */
	private void addForum() throws Exception {
		forums.put(new JSONObject().put("forumid", FORUM).put("forumname", "分页论坛").put("types", new JSONArray()));
		for (int i = 0; i < THREADS; i++) {
			threads.put(new JSONObject().put("tid", "199" + i).put("fid", FORUM).put("subject", "帖子" + i)
					.put("views", "0").put("recommenders", new JSONArray())
					.put("posts", new JSONArray().put(new JSONObject().put("pid", "199" + i).put("uuid", "m3001")
							.put("dateline", String.valueOf(1433116800 + i)).put("message", "内容" + i)
							.put("comments", new JSONArray()))));
		}
	}

	@After
	public void tearDown() {
		for (JSONArray section : new JSONArray[] { threads, forums }) {
			for (int i = section.length() - 1; i >= 0; i--) {
				JSONObject item = section.optJSONObject(i);
				if (FORUM.equals(item.optString("fid", item.optString("forumid"))))
					section.remove(i);
			}
		}
	}

	private ForumActivity openForum() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumActivity.class);
		intent.putExtra("intent_key_forum_id", FORUM);
		intent.putExtra("intent_key_forum_name", "分页论坛");
		return Robolectric.buildActivity(ForumActivity.class, intent).setup().get();
	}

	private static int rows(ListView list) {
		// the rows shown, less the pull-to-refresh header and the loading row at the foot
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - 1;
	}

	/** Runs the main looper until done holds, for 10 s at most; then on for as long again as it took. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		int i = 0;
		for (; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
		for (int j = 0; j <= i; j++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void pagesLoadOneAtATimeUntilTheLast() throws Exception {
		addForum();
		final ForumActivity forum = openForum();
		final ListView list = ((PullToRefreshListView) forum.findViewById(R.id.qhq_simple_list)).getRefreshableView();
		waitFor(() -> rows(list) == 20);

		// the end of the list comes into view twice before the next page arrives: one page is asked for
		forum.onPullUpToRefresh();
		forum.onPullUpToRefresh();
		waitFor(() -> rows(list) == THREADS);
		assertEquals(THREADS, (int) rows(list));

		// past the last page: the loading row says so, and no more is asked for
		forum.onPullUpToRefresh();
		TextView footer = (TextView) list.getAdapter().getView(list.getHeaderViewsCount() + THREADS, null, list).findViewById(R.id.fl_media_base_loading_text);
		waitFor(() -> forum.getString(R.string.load_complete).equals(footer.getText().toString()));
		forum.onPullUpToRefresh();
		assertEquals(forum.getString(R.string.load_complete), footer.getText().toString());
		assertEquals(THREADS, (int) rows(list));
	}

	@Test
	public void aListThatFailedToLoadLoadsAgainFromItsErrorText() throws Exception {
		// the forum is not there yet: the server says so and the error text shows
		final ForumActivity forum = openForum();
		final View error = forum.findViewById(R.id.qhq_loading_error);
		waitFor(() -> error.getVisibility() == View.VISIBLE);

		addForum();
		forum.findViewById(R.id.qhq_loading_error_text).performClick();
		final ListView list = ((PullToRefreshListView) forum.findViewById(R.id.qhq_simple_list)).getRefreshableView();
		waitFor(() -> rows(list) == 20);
		assertEquals(View.GONE, forum.findViewById(R.id.qhq_loading_layout).getVisibility());
	}
}

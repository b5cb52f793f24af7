package com.rallara.newforum.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.gamecenter.R;
import com.rallara.modle.GameForumItem;
import com.rallara.modle.MessageItem;
import com.rallara.modle.ThreadListItemDetail;
import com.rallara.newforum.home.HomeForumListAct;
import com.rallara.newforum.writethread.WriteThreadAct;
import com.rallara.protocal.info.base.PropertiesInfo;
import com.rallara.protocal.info.data.UserData;
import com.rallara.util.UrlHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The forum's jobs through its screens against the stand-in forum: the forum tab opens a forum,
 * a thread with a photo is posted, a reply, a like, a sign-in; an empty post, the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

	private Context context;

	@Before
	public void setUp() {
		LocalServer.start();
		context = RuntimeEnvironment.getApplication();
		UserData.mInfoUtil = null;
	}

	@Test
	public void theForumTabOpensAForumAndItsThreadsLoad() throws Exception {
		HomeForumListAct tab = Robolectric.buildActivity(HomeForumListAct.class).setup().get();
		tab.callBack(2004);
		final ListView forums = (ListView) tab.findViewById(R.id.fl_forum_homegame_list);
		waitFor(() -> forums.getAdapter() != null && forums.getAdapter().getCount() == 2);

		forums.performItemClick(forums.getChildAt(0), 0, 0);
		GameForumActivity forum = Robolectric.buildActivity(GameForumActivity.class,
				shadowOf(tab).getNextStartedActivity()).setup().get();
		waitFor(() -> subjectRow(list(forum), "新手入门指南") >= 0);
		assertEquals("剑侠传奇", ((TextView) forum.findViewById(R.id.game_title_text)).getText().toString());
	}

	@Test
	public void aThreadPostedWithAPhotoShowsInItsForumsList() throws Exception {
		logIn("m3002");
		// the forum's title bar offers the post button
		View button = openForum("101", "剑侠传奇").findViewById(R.id.game_title_icon_notice);
		assertTrue(button.isShown());
		button.performClick();
		WriteThreadAct write = Robolectric.buildActivity(WriteThreadAct.class,
				shadowOf((Activity) button.getContext()).getNextStartedActivityForResult().intent).setup().get();
		((EditText) write.findViewById(R.id.status_new_content)).setText("新区开服啦");
		// The photo button opens the multiple-choice gallery; it answers with the chosen paths.
		write.findViewById(R.id.photo).performClick();
		Intent gallery = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(CustomGalleryActivity.ACTION_MULTIPLE_PICK, gallery.getAction());
		shadowOf(write).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().putExtra("all_path", new String[] { photo().getPath() }));

		write.findViewById(R.id.game_title_icon_notice).performClick();
		waitFor(write::isFinishing);
		assertEquals(200, shadowOf(write).getResultCode());

		GameForumActivity forum = openForum("101", "剑侠传奇");
		waitFor(() -> subjectRow(list(forum), "新区开服啦") >= 0);
		ThreadListItemDetail posted = (ThreadListItemDetail) list(forum).getItem(subjectRow(list(forum), "新区开服啦"));
		assertEquals(1, posted.getImages().size());
	}

	@Test
	public void aReplyShowsUnderItsThread() throws Exception {
		logIn("m3001");
		ThreadDetailAct thread = openThread("5002");
		// the starter alone: the row under it says so and offers the first reply
		View blank = list(thread).getView(blankRow(list(thread)), null, thread.mListView);
		assertEquals(View.VISIBLE, blank.findViewById(R.id.fl_forum_blank).getVisibility());
		assertEquals(thread.getString(R.string.blank_reply), ((TextView) blank.findViewById(R.id.fl_forum_blank_tv)).getText().toString());
		thread.findViewById(R.id.comment_layout).performClick();
		PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) box.getContentView().findViewById(R.id.status_new_content)).setText("我也来说两句");
		box.getContentView().findViewById(R.id.send_btn).performClick();

		waitFor(() -> messageRow(list(thread), "我也来说两句") >= 0);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPostThatCouldNotReachTheForumCanBeSentAgain() throws Exception {
		logIn("m3002");
		WriteThreadAct write = Robolectric.buildActivity(WriteThreadAct.class,
				new Intent(context, WriteThreadAct.class).putExtra("fid", "101")).setup().get();
		((EditText) write.findViewById(R.id.status_new_content)).setText("断网时写的帖子");
		String forumApi = UrlHandler.URL_NEW_THREAD;
		// nothing listens on port 9: the connection is refused
		UrlHandler.URL_NEW_THREAD = "http://127.0.0.1:9/forum/v1/forumpost/postthread.json";
		try {
			write.findViewById(R.id.game_title_icon_notice).performClick();
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			UrlHandler.URL_NEW_THREAD = forumApi;
		}
		write.findViewById(R.id.game_title_icon_notice).performClick();
		waitFor(write::isFinishing);
		assertTrue(subjectRow(list(openForum("101", "剑侠传奇")), "断网时写的帖子") >= 0);
	}

	@Test
	public void aLikeCountsOnce() throws Exception {
		logIn("m3001");
		ThreadDetailAct thread = openThread("5001");
		final TextView likes = (TextView) thread.findViewById(R.id.zan_num_text);
		String before = likes.getText().toString();

		thread.findViewById(R.id.zan_layout).performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		String after = likes.getText().toString();
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(after));

		thread.findViewById(R.id.zan_layout).performClick();
		waitFor(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(after, likes.getText().toString());
	}

	@Test
	public void signingInReportsTheResultOnTheButton() throws Exception {
		logIn("m3002");
		GameForumActivity forum = openForum("102", "消消乐园");
		final TextView state = (TextView) forum.findViewById(R.id.fl_forum_sign_in_tv_state);
		forum.findViewById(R.id.fl_forum_sign_in_layout).performClick();

		waitFor(() -> forum.getString(R.string.sign_in_pressed).equals(state.getText().toString()));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertFalse(forum.findViewById(R.id.fl_forum_sign_in_layout).isClickable());
	}

	@Test
	public void anEmptyPostIsRefusedBeforeSending() throws Exception {
		logIn("m3002");
		WriteThreadAct write = Robolectric.buildActivity(WriteThreadAct.class,
				new Intent(context, WriteThreadAct.class).putExtra("fid", "101")).setup().get();
		((EditText) write.findViewById(R.id.status_new_title)).setText("只有标题");
		write.findViewById(R.id.game_title_icon_notice).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
		assertTrue(subjectRow(list(openForum("101", "剑侠传奇")), "只有标题") < 0);
	}

	@Test
	public void pagingStopsAtTheLastPage() throws Exception {
		// Forum 102 gets 21 threads: a full page of 20, then a page of one, then an empty one.
		for (int i = 1; i <= 21; i++) {
			post("102", "第" + i + "帖");
		}
		GameForumActivity forum = openForum("102", "消消乐园");
		waitFor(() -> forum.mDatas.size() == 20 || forum.mDatas.size() == 21);
		forum.onPullUpToRefresh();
		waitFor(() -> forum.mDatas.size() == 21 && !forum.isLoadMore);
		forum.onPullUpToRefresh();
		waitFor(() -> !forum.isCanLoadMore);
		assertEquals(21, forum.mDatas.size());
		assertTrue(shows(forum.mLoadingLayout, forum.getString(R.string.load_complete)));

		forum.onPullUpToRefresh();
		assertFalse(forum.isLoadMore);
	}

	private void logIn(String uuid) {
		PropertiesInfo info = new PropertiesInfo();
		info.stauts = "1";
		info.uuid = uuid;
		UserData.putPropertiesInfo(context, info);
		UserData.saveForumUuid(context, "f" + uuid);
	}

	private GameForumActivity openForum(String fid, String name) throws Exception {
		GameForumItem item = new Gson().fromJson("{\"forumid\":\"" + fid + "\",\"forumname\":\"" + name
				+ "\",\"checkIn\":\"0\"}", GameForumItem.class);
		final GameForumActivity forum = Robolectric.buildActivity(GameForumActivity.class,
				new Intent(context, GameForumActivity.class).putExtra("game_forum", item)).setup().get();
		waitFor(() -> forum.mThreadListAdapter != null);
		return forum;
	}

	private ThreadDetailAct openThread(String tid) throws Exception {
		MessageItem item = new MessageItem();
		item.fid = "101";
		item.tid = tid;
		item.from = "0";
		item.forumPlateName = "剑侠传奇";
		final ThreadDetailAct thread = Robolectric.buildActivity(ThreadDetailAct.class,
				new Intent(context, ThreadDetailAct.class).putExtra("messageItem", item)).setup().get();
		waitFor(() -> thread.mAdapter != null);
		return thread;
	}

	private static ListAdapter list(PullToRefreshActivityListView screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.fl_media_pull_list)).getRefreshableView().getAdapter();
	}

	private static int subjectRow(ListAdapter rows, String subject) {
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof ThreadListItemDetail
					&& subject.equals(((ThreadListItemDetail) rows.getItem(i)).getSubject())) {
				return i;
			}
		}
		return -1;
	}

	private static int blankRow(ListAdapter rows) {
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof ThreadListItemDetail && ((ThreadListItemDetail) rows.getItem(i)).isBlank) {
				return i;
			}
		}
		return -1;
	}

	private static int messageRow(ListAdapter rows, String text) {
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof ThreadListItemDetail
					&& ((ThreadListItemDetail) rows.getItem(i)).getSpannableString().toString().contains(text)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean shows(android.view.View view, String text) {
		if (view instanceof TextView) {
			return text.contentEquals(((TextView) view).getText());
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private File photo() throws Exception {
		File file = new File(context.getCacheDir(), "photo.jpg");
		OutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** A thread posted straight to the forum API by player one. */
	private static void post(String fid, String subject) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(
				"http://api.gameforum.example/forum/v1/forumpost/postthread.json").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(("authorid=fm3001&fid=" + fid + "&subject=" + URLEncoder.encode(subject, "UTF-8")
				+ "&content=" + URLEncoder.encode(subject, "UTF-8")).getBytes("UTF-8"));
		assertEquals(200, http.getResponseCode());
		http.getInputStream().close();
	}

	/** Runs the main looper, where the forum's answers arrive, until the condition holds. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 10000000000L;
		while (!condition.call()) {
			assertTrue("timed out", System.nanoTime() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

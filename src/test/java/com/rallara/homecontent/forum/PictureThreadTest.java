package com.rallara.homecontent.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.cymevel.kit.protocolbase.Reply;
import com.rallara.gamecenter.R;
import com.rallara.prompt.AccountPrompt;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.raiders.forum.detail.NewForumDetailTopicResponse;
import com.rallara.protocal.parse.raiders.forum.list.NewForumListResponse;
import com.rallara.protocal.parse.raiders.forum.list.NewTopic;
import com.rallara.util.ActionData;

import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A thread with a picture, from the post screen: sent as a form, it heads its forum with the picture in it. */
@RunWith(RobolectricTestRunner.class)
public class PictureThreadTest {

	@Test
	public void aThreadWithAPictureIsPostedToItsForum() throws Exception {
		LocalServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MemberRequest member = new MemberRequest();
		member.username = "player2";
		member.password = "secret2";
		Reply login = new Reply();
		AccountPrompt.requestAccountNewLogin(RuntimeEnvironment.getApplication(), login, member);
		assertEquals("onResult", login.await().callback);

		ActionData forum = new ActionData();
		forum.fid = "102";
		final SendPostActivity post = Robolectric.buildActivity(SendPostActivity.class,
				new Intent().putExtra("com.rallara.gamecenter.forum.send.post.data", forum)).setup().get();
		((EditText) post.findViewById(R.id.fl_raiders_post_title_edittext)).setText("晒图");
		((EditText) post.findViewById(R.id.fl_raiders_post_content_edittext)).setText("第一关通关");
		shadowOf(post).callOnActivityResult(10003, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		post.findViewById(R.id.send_post_bt).performClick();
		waitFor(post::isFinishing);

		Reply list = new Reply();
		ForumPrompt.requestForumNewList(post, list, "102", 0);
		NewTopic newest = null;
		for (NewTopic topic : ((NewForumListResponse) list.await().data).forumListTopics) {
			newest = "晒图".equals(topic.subject) ? topic : newest;
		}
		assertEquals("第一关通关", newest.message);
		Reply detail = new Reply();
		ForumPrompt.requestForumNewDetail(post, detail, "102", newest.tid, 0);
		String message = ((NewForumDetailTopicResponse) detail.await().data).forumDetails.get(0).message;
		assertTrue(message, message.startsWith("第一关通关<img src=\"http://image.gamecenter.example/Upload/forum/"));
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

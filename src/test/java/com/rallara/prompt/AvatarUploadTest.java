package com.rallara.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.cymevel.kit.protocolbase.Reply;
import com.rallara.gamecenter.R;
import com.rallara.menu.usercenter.UserEditActivity;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.rallara.protocal.parse.ucenter.account.MemberNewShowResponse;

import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A new avatar, from the profile editor: posted as a form, it becomes the member's picture. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {

	@Test
	public void aCroppedPictureSavedFromTheEditorBecomesTheMembersAvatar() throws Exception {
		LocalServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MemberRequest member = new MemberRequest();
		member.username = "player2";
		member.password = "secret2";
		Reply login = new Reply();
		AccountPrompt.requestAccountNewLogin(RuntimeEnvironment.getApplication(), login, member);
		assertEquals("onResult", login.await().callback);

		UserInfo info = new UserInfo();
		info.uuid = "m3002";
		final UserEditActivity editor = Robolectric.buildActivity(UserEditActivity.class,
				new Intent().putExtra("com.rallara.game.usercenter.useredit", info)
						.putExtra("com.rallara.gamecenter.editor.uuid", "m3002")).setup().get();
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		shadowOf(editor).callOnActivityResult(10003, Activity.RESULT_OK, crop);
		editor.findViewById(R.id.game_usercenter_save_btn).performClick();
		waitFor(editor::isFinishing);

		Reply show = new Reply();
		AccountPrompt.requestNewMemberShow(editor, show, "m3002");
		String avatar = ((MemberNewShowResponse) show.await().data).member.avatar;
		// The seed's picture was m3002.png; the stand-in keeps what is posted among its pictures.
		assertTrue(avatar, avatar.startsWith("http://image.gamecenter.example/Upload/forum/"));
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

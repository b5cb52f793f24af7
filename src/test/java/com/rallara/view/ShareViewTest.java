package com.rallara.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.library.third.sina.keep.AccessTokenKeeper;
import com.rallara.detail.raider.GameRaidersActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.about.AboutActivity;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share panel, from the screens that open it. */
@RunWith(RobolectricTestRunner.class)
public class ShareViewTest {

	@Test
	public void theAppIsPostedToWeiboWithItsLinkWhenATokenIsKept() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		AccessTokenKeeper.keepAccessToken(about, new Oauth2AccessToken("token-1", "3600"));
		about.findViewById(R.id.share).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());

		panel.findViewById(R.id.weibo_lay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(panel.isShowing());
		assertEquals(about.getString(R.string.game_weibo_send_sucess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aShareBeforeTheGameHasArrivedOnlySaysThereIsNothingYet() {
		// A game the server does not know: its info never arrives.
		GameRaidersActivity raiders = Robolectric.buildActivity(GameRaidersActivity.class, new Intent()
				.putExtra("com.rallara.gamecenter.game.itemid", "g0").putExtra("com.rallara.gamecenter.game.columnid", "0"))
				.setup().get();
		raiders.findViewById(R.id.game_detail_share_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(raiders.getString(R.string.error_nodata), ShadowToast.getTextOfLatestToast());
	}
}

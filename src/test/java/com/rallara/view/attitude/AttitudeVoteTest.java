package com.rallara.view.attitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cymevel.kit.protocolbase.Reply;
import com.rallara.detail.article.ArticleDetailActivity;
import com.rallara.gamecenter.R;
import com.rallara.prompt.AccountPrompt;
import com.rallara.prompt.AttitudePrompt;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.attitude.AttitudeGetResponse;

import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An article's vote, from its screen: the three rows show the counts, and a tap votes once. */
@RunWith(RobolectricTestRunner.class)
public class AttitudeVoteTest {

	@Before
	public void signIn() throws Exception {
		LocalServer.start();
		MemberRequest member = new MemberRequest();
		member.username = "player2";
		member.password = "secret2";
		Reply reply = new Reply();
		AccountPrompt.requestAccountNewLogin(RuntimeEnvironment.getApplication(), reply, member);
		assertEquals("onResult", reply.await().callback);
	}

	@Test
	public void aTapOnTheGoodRowVotesGoodAndASecondTapSaysItIsDone() throws Exception {
		final ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
				new Intent().putExtra("com.rallara.gamecenter.recommend.itemid", "a5001")).setup().get();
		final View good = article.findViewById(R.id.game_vote_top);
		waitFor(() -> good.findViewById(R.id.game_vote_layout).getVisibility() == View.VISIBLE);
		assertEquals("0", ((TextView) good.findViewById(R.id.game_vote_value)).getText().toString());

		good.findViewById(R.id.game_vote_btn).performClick();
		waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		Reply reply = new Reply();
		AttitudePrompt.requestAttitudeGet(article, reply, "a5001");
		AttitudeGetResponse votes = (AttitudeGetResponse) reply.await().data;
		assertEquals("1", votes.attitudeInfos.good);
		assertEquals("good", votes.attitudeInfos.attitudeContent);

		// The screen reads the votes again: the row counts the vote, and a new tap does not vote.
		waitFor(() -> "1".equals(((TextView) good.findViewById(R.id.game_vote_value)).getText().toString()));
		good.findViewById(R.id.game_vote_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("你已经投过票了", ShadowToast.getTextOfLatestToast());
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 20000000000L;
		while (!condition.call()) {
			assertTrue("timed out", System.nanoTime() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

package com.rallara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rallara.column.ColumnTabActivity;
import com.rallara.db.SkipAction;
import com.rallara.detail.DetailTabActivity;
import com.rallara.detail.article.ArticleDetailActivity;
import com.rallara.detail.gift.QianghaoDetailActivity;
import com.rallara.detail.raider.RaiderDetailActivity;
import com.rallara.gxpush.OutLinkActivity;
import com.rallara.homecontent.forum.ForumDetailActivity;
import com.rallara.protocal.entry.fldownload.TopAdv;
import com.rallara.topic.TopicDetailActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The links of banners, specials, column headers and pushes, resolved by SkipUtil to the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SkipUtilTest {
	private Application app;
	private SkipUtil skipUtil;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// SkipUtil keeps the context of its first caller for the process; each test is a new one.
		Field instance = SkipUtil.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		skipUtil = SkipUtil.getInstance(app);
	}

	private Intent forward(String name, String operation) {
		SkipAction skip = new SkipAction();
		skip.name = name;
		skip.operation = operation;
		skipUtil.forward(skip);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void eachLinkOpensItsScreenWithTheIdsItNames() {
		TopAdv banner = new TopAdv();
		banner.name = "剑侠传奇新版上线";
		banner.forward = "gamedetail://g1001-15361";
		skipUtil.forward(skipUtil.getSkipAction(banner));
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals(DetailTabActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("g1001", game.getStringExtra("com.rallara.gamecenter.game.itemid"));
		assertEquals("15361", game.getStringExtra("com.rallara.gamecenter.game.columnid"));

		Intent article = forward("版本评测", "article://a3001-15361");
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("a3001", article.getStringExtra("com.rallara.gamecenter.recommend.itemid"));

		Intent thread = forward("新手入门指南", "tiezi://101-5001");
		assertEquals(ForumDetailActivity.class.getName(), thread.getComponent().getClassName());
		ActionData topic = (ActionData) thread.getSerializableExtra("com.rallara.gamecenter.forum.itme.topic.id");
		assertEquals("101", topic.fid);
		assertEquals("5001", topic.tid);

		Intent gift = forward("新手礼包", "giftdetail://q2001-5014");
		assertEquals(QianghaoDetailActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals("q2001", gift.getStringExtra("com.rallara.gamecenter.game.mid"));

		Intent column = forward("新游速递", "reslist://16001");
		assertEquals(ColumnTabActivity.class.getName(), column.getComponent().getClassName());
		assertEquals("新游速递", column.getStringExtra("com.rallara.gamecenter.recommend.name"));
		assertEquals("16001", column.getStringExtra("com.rallara.gamecenter.game.columnid"));
		assertEquals("reslist", column.getStringExtra("com.rallara.gamecenter.game.columntype"));

		Intent subject = forward("萌系合集", "subject://16006");
		assertEquals(TopicDetailActivity.class.getName(), subject.getComponent().getClassName());
		assertEquals("16006", ((IntentInfo) subject.getSerializableExtra("access")).columnId);

		Intent page = forward("活动", "http://www.gamesite.example/swordlegend");
		assertEquals(OutLinkActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.gamesite.example/swordlegend", page.getStringExtra("com.rallara.gamecenter.raider_detail_url"));

		assertNull(forward("?", "ftp://files.example/a"));
	}

	@Test
	public void aPushLinkBecomesTheScreensIntentUnderTheSchemesNumber() {
		Intent raider = skipUtil.getPushNotifyIntent("新手攻略", "gonglue://r1-15361-http://raider.example/r1", "78");
		assertEquals(RaiderDetailActivity.class.getName(), raider.getComponent().getClassName());
		assertEquals("8", raider.getAction());
		assertEquals("http://raider.example/r1", raider.getStringExtra("com.rallara.gamecenter.raider_detail_url"));
		assertEquals("新手攻略", raider.getStringExtra("com.rallara.gamecenter.raider_detail_title"));
		assertEquals("r1", raider.getStringExtra("com.rallara.gamecenter.game.itemid"));

		assertNull(skipUtil.getPushNotifyIntent("?", "g1001", "78"));
	}
}

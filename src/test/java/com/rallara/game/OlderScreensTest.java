package com.rallara.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cymevel.kit.protocolbase.Reply;
import com.library.app.App;
import com.library.download.DetailResource;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.PullToRefreshListView;
import com.rallara.communal.pop.DropDownBuilder;
import com.rallara.detail.DetailTabActivity;
import com.rallara.game.detail.EditorDetailActivity;
import com.rallara.game.gift.GiftTabActivity;
import com.rallara.game.gift.kaifu.KaiFuDetailActivity;
import com.rallara.game.gift.kaifu.KaifuActivity;
import com.rallara.game.more.book.BookListActivity;
import com.rallara.game.more.mygame.MyGameListActivity;
import com.rallara.game.msg.notice.ActiveNoticeActivity;
import com.rallara.game.msg.notice.SystemNoticeActivity;
import com.rallara.game.recommend.RecommendTabActivity;
import com.rallara.game.recommend.comment.InfoCommentListActivity;
import com.rallara.game.recommend.recommend.RecommendDetailActivity;
import com.rallara.game.recommend.selected.ColumnResourceActivity;
import com.rallara.game.usercenter.FriendsListActivity;
import com.rallara.game.usercenter.chat.ChatListActivity;
import com.rallara.gamecenter.R;
import com.rallara.menu.Drawer;
import com.rallara.menu.box.BoxListActivity;
import com.rallara.menu.usercenter.UserCenterTabActivity;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.ServerList;
import com.rallara.protocal.entry.ucenter.NewMember;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.PropertiesInfo;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.flgame.BookRequest;
import com.rallara.protocal.parse.entity.member.CommentRequest;
import com.rallara.protocal.parse.flgame.scheduled.GameBookRequest;
import com.rallara.protocal.parse.flgame.scheduled.GameBookResponse;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentAddRequest;
import com.rallara.protocal.parse.ucenter.comment.InfoCommentAddResponse;
import com.rallara.start.Start;
import com.rallara.usercenter.account.CheckAccountActivity;
import com.rallara.usercenter.account.EditPassword;
import com.rallara.usercenter.account.FindPassword;

import java.util.function.BooleanSupplier;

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
import org.robolectric.util.ReflectionHelpers;

/**
 * The older version's screens that the main version has no copy of, against the stand-in: open
 * servers, an editor's page, booked games, notices, friends, an article's comments, the chat's
 * insert menu, and the account screens (a forgotten password reset with a check code, a password
 * changed, a phone bound).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private static final String NAME = "oldver1";
    private static final String MAIL = "oldver1@mail.example";
    private final Context context = RuntimeEnvironment.getApplication();
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        Start.host();
        // an account of the older screens' own, as it was before any test changed it (it stays: the
        // stand-in remembers who signed in on the device)
        user = LocalServer.start().state().find("users", "username", NAME);
        if (user == null) {
            user = new JSONObject().put("username", NAME).put("uuid", "m3901").put("nickname", "老用户");
            LocalServer.start().state().section("users").put(user);
        }
        user.put("password", "secret9").put("email", MAIL);
    }

    @After
    public void tearDown() {
        App.member = null;
    }

    @Test
    public void theOpenServersTabListsTheServersAndOpensOnesDetail() throws Exception {
        GiftTabActivity gifts = Robolectric.buildActivity(GiftTabActivity.class).setup().get();
        ((ViewPager) gifts.findViewById(R.id.base_viewpager)).setCurrentItem(1);
        KaifuActivity servers = (KaifuActivity) gifts.getLocalActivityManager().getActivity("news");
        final ListView list = list(servers);
        waitFor(() -> rows(list) == 2);

        int row = position(list, "s2");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        KaiFuDetailActivity detail = start(KaiFuDetailActivity.class);
        waitFor(() -> "三国名将".equals(text(detail, R.id.qhq_action_kaifu_name)));
        assertEquals("电信三区", text(detail, R.id.qhq_action_kaifu_server));
        assertEquals("2015-07-02 10:00", text(detail, R.id.qhq_action_kaifu_time));
        assertEquals("新区冲级赛开启。", text(detail, R.id.game_kaifu_content));
    }

    @Test
    public void aGameTappedInTheColumnListShowsItsDetail() throws Exception {
        ColumnResourceActivity column = Robolectric.buildActivity(ColumnResourceActivity.class,
                new Intent(context, ColumnResourceActivity.class).putExtra("com.rallara.gamecenter.game.columnid", "15284"))
                .setup().get();
        final ListView list = list(column);
        waitFor(() -> rows(list) > 0);
        int row = first(list);
        while (!"天天跑酷".equals(((DetailResource) list.getAdapter().getItem(row)).mResource.name)) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        DetailTabActivity detail = start(DetailTabActivity.class);
        waitFor(() -> "天天跑酷".equals(text(detail, R.id.game_title_text)));
    }

    @Test
    public void anEditorsPageShowsTheEditorAndOpensTheirRecommendation() throws Exception {
        EditorDetailActivity editor = Robolectric.buildActivity(EditorDetailActivity.class,
                new Intent(context, EditorDetailActivity.class).putExtra("com.rallara.gamecenter.editor.uuid", "m3001"))
                .setup().get();
        final ListView list = list(editor);
        waitFor(() -> rows(list) == 1);
        assertEquals("玩家一号", text(editor, R.id.game_editor_name));
        assertEquals("剑侠传奇评测：江湖再起", ((DetailResource) list.getAdapter().getItem(first(list))).mResource.name);

        list.performItemClick(list.getAdapter().getView(first(list), null, list), first(list), first(list));
        RecommendDetailActivity recommendation = start(RecommendDetailActivity.class);
        assertEquals("m3001", recommendation.getIntent().getStringExtra("com.rallara.gamecenter.recommend.uuid"));
        waitFor(() -> "剑侠传奇评测：江湖再起".equals(text(recommendation, R.id.game_title_text)));
    }

    @Test
    public void theRecommendationsAndSelectedTabsListWhatTheyAskFor() throws Exception {
        RecommendTabActivity tabs = Robolectric.buildActivity(RecommendTabActivity.class).setup().get();
        ListView recommendations = list(tabs.getLocalActivityManager().getActivity("recommend"));
        waitFor(() -> rows(recommendations) == 1);
        DetailResource recommendation = (DetailResource) recommendations.getAdapter().getItem(first(recommendations));
        assertEquals("a5001", recommendation.mResource.relateItemId);
        assertEquals("g1001", recommendation.mResource.itemId);

        ((ViewPager) tabs.findViewById(R.id.base_viewpager)).setCurrentItem(1);
        ListView selected = list(tabs.getLocalActivityManager().getActivity("selected"));
        waitFor(() -> rows(selected) > 0);
        assertEquals("剑侠传奇", ((DetailResource) selected.getAdapter().getItem(first(selected))).mResource.name);
    }

    @Test
    public void aMembersBookedGamesAreListed() throws Exception {
        signIn();
        DataCollection collection = new DataCollection(context);
        GameBookRequest book = new GameBookRequest(collection);
        book.bookRequest = new BookRequest();
        book.bookRequest.relateItemId = "g1007";
        book.bookRequest.type = "1";
        book.setmUrl(UrlDef.getRallaraUrl());
        assertEquals("onResult", Reply.of(context, book, new GameBookResponse(collection)).callback);

        BookListActivity booked = Robolectric.buildActivity(BookListActivity.class,
                new Intent(context, BookListActivity.class).putExtra("com.rallara.gamecenter.editor.uuid", "m3901"))
                .setup().get();
        // the user center shows it as the member's own tab (pager position 1302)
        ViewCallBack.instatnce.homeCallBack(1302);
        final ListView list = list(booked);
        waitFor(() -> rows(list) == 1);
        assertEquals("三国名将", ((DetailResource) list.getAdapter().getItem(first(list))).mResource.name);
    }

    @Test
    public void theSystemAndActivityNoticesListTheirOwnMessages() throws Exception {
        SystemNoticeActivity system = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        ActiveNoticeActivity active = Robolectric.buildActivity(ActiveNoticeActivity.class).setup().get();
        final ListView systemList = list(system);
        final ListView activeList = list(active);
        waitFor(() -> rows(systemList) == 1 && rows(activeList) == 1);
        assertEquals("系统维护通知", text(systemList, R.id.game_active_title));
        assertEquals("剑侠传奇开服活动", text(activeList, R.id.game_active_title));
    }

    @Test
    public void theFriendsListLoadsAndARowOpensTheMembersPage() throws Exception {
        signIn();
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        final ListView list = list(friends);
        waitFor(() -> rows(list) > 0);
        assertEquals(((DetailResource) list.getAdapter().getItem(first(list))).mResource.name,
                text(list, R.id.game_friends_list_item_name));

        // the member's page opens as a screen of its own, with its own title bar, for the tapped row
        list.performItemClick(list.getAdapter().getView(first(list), null, list), first(list), first(list));
        final UserCenterTabActivity member = start(UserCenterTabActivity.class);
        assertEquals(((DetailResource) list.getAdapter().getItem(first(list))).mResource.uuid,
                member.getIntent().getStringExtra("com.rallara.gamecenter.editor.uuid"));
        assertTrue(member.findViewById(R.id.top_title).isShown());
        waitFor(() -> text(member, R.id.game_usercenter_name).length() > 0);
        assertEquals(user.optString("username"), text(member, R.id.game_usercenter_name));
    }

    @Test
    public void aCommentBeingWrittenStaysWhenMoreCommentsLoad() throws Exception {
        signIn();
        for (int i = 1; i <= 6; i++) {
            InfoCommentAddRequest add = new InfoCommentAddRequest(new DataCollection(context));
            add.request = new CommentRequest();
            add.request.itemId = "a5901";
            add.request.content = "第" + i + "条评论";
            add.request.uuid = user.optString("uuid");
            add.setmUrl(UrlDef.getRallaraUrl());
            assertEquals("onResult", Reply.of(context, add, new InfoCommentAddResponse(new DataCollection(context))).callback);
        }
        Resource article = new Resource();
        article.relateItemId = "a5901";
        InfoCommentListActivity comments = Robolectric.buildActivity(InfoCommentListActivity.class,
                new Intent(context, InfoCommentListActivity.class).putExtra("com.rallara.gamecenter.recommend.resource", article))
                .setup().get();
        final ListView list = list(comments);
        waitFor(() -> rows(list) == 5);

        type(comments, R.id.game_recommend_detail_coment_edit, "还没写完的评论");
        comments.onPullUpToRefresh();
        waitFor(() -> rows(list) == 6);
        assertEquals("还没写完的评论", text(comments, R.id.game_recommend_detail_coment_edit));
    }

    @Test
    public void theChatsInsertMenuOpensTheCodeBox() throws Exception {
        ReflectionHelpers.setStaticField(DropDownBuilder.class, "instance", null);
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        chat.findViewById(R.id.game_usercenter_insert_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        ListView items = (ListView) popup.getContentView().findViewById(R.id.qhq_more_list);
        items.getAdapter().getView(0, null, items).performClick();
        assertFalse(popup.isShowing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BoxListActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aGameInsertedInTheChatIsSharedThere() throws Exception {
        Drawer.install("com.example.games.dailyrun", "天天跑酷", 102, "1.0.2");
        ReflectionHelpers.setStaticField(DropDownBuilder.class, "instance", null);
        ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        chat.findViewById(R.id.game_usercenter_insert_btn).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.qhq_more_list);
        items.getAdapter().getView(1, null, items).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        MyGameListActivity games = Robolectric.buildActivity(MyGameListActivity.class, pick).setup().get();
        final ListView list = list(games);
        waitFor(() -> rows(list) == 1);

        // a tap opens the game's menu, whose share button hands the game to the chat
        list.performItemClick(list.getAdapter().getView(first(list), null, list), first(list), first(list));
        list.getAdapter().getView(first(list), null, list).findViewById(R.id.game_mygame_list_item_share_btn).performClick();
        assertTrue(games.isFinishing());
        shadowOf(chat).receiveResult(pick, shadowOf(games).getResultCode(), shadowOf(games).getResultIntent());
        ListAdapter lines = ((ListView) chat.findViewById(R.id.game_usercenter_chat_list)).getAdapter();
        assertTrue(lines.getItem(lines.getCount() - 1).toString().startsWith("分享一款非常好玩的游戏给你--天天跑酷<br>"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentToTheAccountsMailBox() throws Exception {
        FindPassword screen = Robolectric.buildActivity(FindPassword.class, new Intent(context, FindPassword.class)
                .putExtra("com.rallara.game.findpassword.username", NAME)).setup().get();
        final View firstStep = screen.findViewById(R.id.game_find_password_first_step_layout);
        screen.findViewById(R.id.game_find_password_get_oauth_btn).performClick();
        waitFor(() -> firstStep.getVisibility() == View.GONE);

        type(screen, R.id.game_regist_username, codeSentTo(MAIL));
        type(screen, R.id.game_regist_password, "newpass1");
        screen.findViewById(R.id.game_ok_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("newpass1", user.getString("password"));
    }

    @Test
    public void aSignedInMemberChangesTheirPasswordGivingTheOldOne() throws Exception {
        signIn();
        EditPassword screen = Robolectric.buildActivity(EditPassword.class).setup().get();
        type(screen, R.id.game_old_password, "wrong99");
        type(screen, R.id.game_regist_password, "newpass2");
        screen.findViewById(R.id.game_ok_btn).performClick();
        Start.runUntil(() -> false, 500);
        assertEquals("secret9", user.getString("password"));

        type(screen, R.id.game_old_password, "secret9");
        screen.findViewById(R.id.game_ok_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("newpass2", user.getString("password"));
    }

    @Test
    public void aSignedInMemberBindsAPhoneWithTheCodeSentToIt() throws Exception {
        signIn();
        App.member = new NewMember();
        App.member.username = NAME;
        CheckAccountActivity screen = Robolectric.buildActivity(CheckAccountActivity.class,
                new Intent(context, CheckAccountActivity.class).putExtra("com.rallara.game.check_account", true))
                .setup().get();
        type(screen, R.id.game_check_username, "13800138000");
        screen.findViewById(R.id.game_oauch_get_oauth_code_btn).performClick();
        final View again = screen.findViewById(R.id.game_get_oauth_again_btn);
        waitFor(() -> !again.isEnabled());

        type(screen, R.id.game_check_oauch_code, codeSentTo("13800138000"));
        screen.findViewById(R.id.game_check_account_ok_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("13800138000", user.getString("email"));
        assertEquals("13800138000", UserData.getAccountBound(context));
    }

    private void signIn() {
        PropertiesInfo info = new PropertiesInfo();
        info.stauts = "1";
        info.uuid = user.optString("uuid");
        UserData.putPropertiesInfo(context, info);
    }

    /** The last check code the stand-in sent there. */
    private static String codeSentTo(String target) {
        JSONArray outbox = LocalServer.start().state().section("outbox");
        for (int i = outbox.length() - 1; i >= 0; i--) {
            if (target.equals(outbox.optJSONObject(i).optString("to"))) {
                return outbox.optJSONObject(i).optString("code");
            }
        }
        throw new AssertionError("no code sent to " + target);
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.qhq_simple_list)).getRefreshableView();
    }

    /** The rows that hold an item (not the loading row at the list's foot). */
    private static int rows(ListView list) {
        int rows = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows += list.getAdapter().getItem(i) == null ? 0 : 1;
        }
        return rows;
    }

    /** The position of the list's first item. */
    private static int first(ListView list) {
        return list.getHeaderViewsCount();
    }

    private static int position(ListView list, String serverId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ServerList && serverId.equals(((ServerList) adapter.getItem(i)).id)) {
                return i;
            }
        }
        throw new AssertionError("no server " + serverId);
    }

    /** The screen the last startActivity asked for, started. */
    private static <T extends Activity> T start(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the first row of the list. */
    private static String text(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(first(list), null, list).findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Runs the main looper, where the replies are handled, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        assertTrue("timed out", Start.runUntil(condition, 20000));
    }
}

package com.rallara.protocal.parse.raiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cymevel.kit.protocolbase.Reply;
import com.google.gson.Gson;
import com.rallara.modle.BaseBean;
import com.rallara.modle.GameForumItem;
import com.rallara.modle.GameForumResponse;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.raiders.forum.add.NewForumAddTopicRequest;
import com.rallara.protocal.parse.raiders.forum.add.NewForumAddTopicResponse;
import com.rallara.protocal.parse.raiders.forum.list.NewForumListRequest;
import com.rallara.protocal.parse.raiders.forum.list.NewForumListResponse;
import com.rallara.protocal.parse.raiders.request.NewPosts;
import com.rallara.protocal.parse.ucenter.account.AccountLoginRequest;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The forum against the stand-in: the protocol's forum actions and the JSON API through the app's Gson models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForumStandInTest {
    private static final String API = "http://api.gameforum.example";
    private Context context;
    private DataCollection dc;

    @Before
    public void setUp() {
        LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        dc = new DataCollection(context);
    }

    @Test
    public void aThreadPostedIsFoundInItsForumsList() throws Exception {
        AccountLoginRequest login = new AccountLoginRequest(dc);
        login.request = new MemberRequest();
        login.request.username = "player2";
        login.request.password = "secret2";
        login.setmUrl(UrlDef.getUserCenterUrl());
        assertEquals("onResult", Reply.of(context, login, new AccountResponse(dc)).callback);

        NewForumAddTopicRequest post = new NewForumAddTopicRequest(dc);
        post.posts = new NewPosts();
        post.posts.fid = "101";
        post.posts.subject = "轻功怎么练";
        post.posts.content = "求教";
        post.setmUrl(UrlDef.getRallaraUrl());
        assertEquals("onResult", Reply.of(context, post, new NewForumAddTopicResponse(dc)).callback);

        NewForumListRequest list = new NewForumListRequest(dc);
        list.fid = "101";
        list.offset = "0";
        list.setmUrl(UrlDef.getRallaraUrl());
        NewForumListResponse threads = (NewForumListResponse) Reply.of(context, list, new NewForumListResponse(dc)).data;
        assertEquals("5001", threads.forumListTopics.get(0).tid);
        assertEquals("轻功怎么练", threads.forumListTopics.get(1).subject);
        assertEquals("玩家二号", threads.forumListTopics.get(1).author);
    }

    @Test
    public void aThreadPostedThroughTheApiCountsOnTheForumHome() throws Exception {
        GameForumItem before = forum("102");

        BaseBean posted = new Gson().fromJson(post("fid=102&authorid=fm3001&subject=" + URLEncoder.encode("求组队", "UTF-8")
                + "&content=" + URLEncoder.encode("一起消消乐", "UTF-8")), BaseBean.class);
        assertTrue(posted.getTips(), posted.isSuccess());

        GameForumItem after = forum("102");
        assertEquals(Integer.parseInt(before.getPosts()) + 1, Integer.parseInt(after.getPosts()));
        assertEquals(Integer.parseInt(before.getTodayposts()) + 1, Integer.parseInt(after.getTodayposts()));
    }

    private static GameForumItem forum(String fid) throws Exception {
        GameForumResponse home = new Gson().fromJson(read(new URL(API + "/forum/v1/flforumindex/index.json").openConnection()),
                GameForumResponse.class);
        assertTrue(home.isSuccess());
        for (GameForumItem item : home.getResult().getForumlists()) {
            if (fid.equals(item.getForumid())) {
                return item;
            }
        }
        throw new AssertionError("no forum " + fid);
    }

    private static String post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + "/forum/v1/forumpost/postthread.json").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        return read(connection);
    }

    private static String read(java.net.URLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int len; (len = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, len);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}

package com.rallara.protocal.parse.flgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cymevel.kit.protocolbase.Reply;
import com.rallara.prompt.GamePrompt;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.fldownload.ResourceRequest;
import com.rallara.protocal.parse.flgame.action.GrabActionRequest;
import com.rallara.protocal.parse.flgame.action.GrabActionResponse;
import com.rallara.protocal.parse.flgame.detail.GameDetailResponseNew;
import com.rallara.protocal.parse.flgame.search.ResourceSearchResponse;
import com.rallara.protocal.parse.flshare.user.UserActiveRequest;
import com.rallara.protocal.parse.flshare.user.UserActiveResponse;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game, search and gift requests against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlGameStandInTest {
    private Context context;
    private DataCollection dc;

    @Before
    public void setUp() {
        LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        dc = new DataCollection(context);
    }

    private ResourceSearchResponse search(String keyWord) throws Exception {
        ResourceRequest entity = new ResourceRequest();
        entity.keyWord = keyWord;
        entity.pageNum = "1";
        Reply reply = new Reply();
        GamePrompt.requestResourceByKeyword(context, reply, entity);
        assertEquals("onResult", reply.await().callback);
        return (ResourceSearchResponse) reply.data;
    }

    @Test
    public void aSearchFindsTheGamesWhoseNamesHoldTheKeyword() throws Exception {
        ResourceSearchResponse found = search("飞车");
        assertEquals(1, found.resourceList.size());
        assertEquals("g1003", found.resourceList.get(0).itemId);
        assertEquals("极速飞车", found.resourceList.get(0).name);

        assertTrue(search("没有这个游戏").resourceList.isEmpty());
    }

    private Reply grab(String qid) throws Exception {
        GrabActionRequest request = new GrabActionRequest(dc);
        request.aid = qid;
        request.setmUrl(UrlDef.getSyjhUrl());
        return Reply.of(context, request, new GrabActionResponse(dc));
    }

    @Test
    public void aUserGrabsOneCodeOfAGiftAndNoneOfAnEmptyOne() throws Exception {
        UserActiveRequest active = new UserActiveRequest(dc);
        active.setmUrl(UrlDef.getRallaraUrl());
        assertEquals("onResult", Reply.of(context, active, new UserActiveResponse(dc)).callback);

        Reply first = grab("q2001");
        assertEquals("onResult", first.callback);
        String code = ((GrabActionResponse) first.data).status.numberInfo;
        assertTrue(code, code.startsWith("JX-"));
        assertEquals("1", ((GrabActionResponse) first.data).status.isGetNumber);

        Reply again = grab("q2001");
        assertEquals("onResult", again.callback);
        assertEquals(code, ((GrabActionResponse) again.data).status.numberInfo);

        Reply gone = grab("q2003");
        assertEquals("onProtocolError", gone.callback);
        assertEquals(2, gone.data.code);
        assertEquals("action/grab", gone.data.command);
    }

    @Test
    public void aGamesDetailCarriesItsGalleryRelatedGamesAndArticle() throws Exception {
        Reply reply = new Reply();
        GamePrompt.requestGameDetailRes(context, reply, "g1001", "15361");

        assertEquals("onResult", reply.await().callback);
        GameInfo game = ((GameDetailResponseNew) reply.data).gameInfo;
        assertEquals("剑侠传奇", game.name);
        assertEquals("com.example.games.swordlegend", game.packageName);
        assertEquals(1, game.previewLis.size());
        assertEquals(10, game.resourceList.size());
        for (Resource resource : game.resourceList) {
            assertFalse("g1001".equals(resource.itemId));
            assertEquals("15361", resource.columnId);
        }
        assertEquals("a5001", game.resArticleInfo.itemid);
        assertEquals("1", game.isQianghao);
    }
}

package com.rallara.protocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cymevel.kit.protocolbase.Reply;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.ServiceInfoCfgEngine;
import com.rallara.protocal.parse.entity.fldownload.FeedbackRequest;
import com.rallara.protocal.parse.fldownload.column.ColumnListRequest;
import com.rallara.protocal.parse.fldownload.column.ColumnListResponse;
import com.rallara.protocal.parse.flshare.user.UserActiveRequest;
import com.rallara.protocal.parse.flshare.user.UserActiveResponse;
import com.rallara.protocal.parse.flshare.user.UserFeedbackRequest;
import com.rallara.protocal.parse.flshare.user.UserFeedbackResponse;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The protocol classes against the stand-in server, reached by the names UrlDef gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolStandInTest {
    private Context context;
    private DataCollection dc;

    @Before
    public void setUp() {
        LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        dc = new DataCollection(context);
    }

    @Test
    public void activationStoresTheUidTheServerGives() throws Exception {
        UserActiveRequest request = new UserActiveRequest(dc);
        request.setmUrl(UrlDef.getRallaraUrl());
        Reply reply = Reply.of(context, request, new UserActiveResponse(dc));

        assertEquals("onResult", reply.callback);
        UserActiveResponse response = (UserActiveResponse) reply.data;
        assertTrue(response.uid, response.uid.startsWith("u"));
        assertEquals("1", response.isNewUser);
        assertEquals(response.uid, ServiceInfoCfgEngine.getUid(context));
    }

    @Test
    public void aPageOfTopicsCarriesEachTopicsGames() throws Exception {
        ColumnListRequest request = new ColumnListRequest(dc);
        request.pageNum = "2";
        request.setmUrl(UrlDef.getRallaraUrl());
        Reply reply = Reply.of(context, request, new ColumnListResponse(dc));

        assertEquals("onResult", reply.callback);
        ColumnListResponse response = (ColumnListResponse) reply.data;
        assertEquals(1, response.columnList.size());
        Column topic = response.columnList.get(0);
        assertEquals("16006", topic.columnId);
        assertEquals("3", topic.count);
        assertEquals(3, topic.resourceList.size());
        for (Resource resource : topic.resourceList) {
            assertEquals("16006", resource.columnId);
        }
        assertEquals("g1001", topic.resourceList.get(0).itemId);
    }

    @Test
    public void aRefusedRequestReachesOnProtocolError() throws Exception {
        UserFeedbackRequest request = new UserFeedbackRequest(dc);
        request.request = new FeedbackRequest();
        request.setmUrl(UrlDef.getRallaraUrl());
        Reply reply = Reply.of(context, request, new UserFeedbackResponse(dc));

        assertEquals("onProtocolError", reply.callback);
        assertEquals(1, reply.data.code);
        assertEquals("user/feedback", reply.data.command);
    }
}

package com.rallara.protocal.parse.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cymevel.kit.protocolbase.Reply;
import com.rallara.menu.usercenter.register.json.RegistRequest;
import com.rallara.menu.usercenter.register.json.RegistResponse;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountLoginRequest;
import com.rallara.protocal.parse.ucenter.account.AccountLogoutRequest;
import com.rallara.protocal.parse.ucenter.account.AccountNewLoginResponse;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The account requests against the stand-in's user center. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStandInTest {
    private Context context;
    private DataCollection dc;

    @Before
    public void setUp() {
        LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        dc = new DataCollection(context);
    }

    private Reply login(String username, String password) throws Exception {
        AccountLoginRequest request = new AccountLoginRequest(dc);
        request.request = new MemberRequest();
        request.request.username = username;
        request.request.password = password;
        request.setmUrl(UrlDef.getUserCenterUrl());
        return Reply.of(context, request, new AccountNewLoginResponse(dc));
    }

    @Test
    public void aRegisteredAccountSignsInAgainAfterLoggingOut() throws Exception {
        String name = "tester" + System.nanoTime() % 100000;
        RegistRequest regist = new RegistRequest(dc, null);
        regist.initData(name, "pass123", "", "3", "5");
        regist.setmUrl(UrlDef.GMAE_TEST_URL);
        Reply registered = Reply.of(context, regist, new RegistResponse(dc));
        assertEquals("onResult", registered.callback);
        ((RegistResponse) registered.data).saveNickName();
        String uuid = UserData.getUuid(context);
        assertTrue(UserData.isLogged(context));
        assertEquals(name, UserData.getFLNickname(context));

        AccountLogoutRequest logout = new AccountLogoutRequest(dc);
        logout.setmUrl(UrlDef.getUserCenterUrl());
        assertEquals("onResult", Reply.of(context, logout, new AccountResponse(dc)).callback);
        assertFalse(UserData.isLogged(context));

        Reply reply = login(name, "pass123");
        assertEquals("onResult", reply.callback);
        assertEquals(name, ((AccountNewLoginResponse) reply.data).member.username);
        assertTrue(UserData.isLogged(context));
        assertEquals(uuid, UserData.getUuid(context));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        Reply reply = login("player1", "not-the-password");

        assertEquals("onProtocolError", reply.callback);
        assertEquals(1, reply.data.code);
        assertFalse("m3001".equals(UserData.getUuid(context)));
    }
}

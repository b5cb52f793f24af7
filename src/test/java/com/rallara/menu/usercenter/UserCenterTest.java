package com.rallara.menu.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.downplug.DownloadService;
import com.rallara.base.ShadowSdkSandboxActivityAuthority;
import com.rallara.gamecenter.R;
import com.rallara.gameplatform.popwindow.FLSdkActivity;
import com.rallara.menu.usercenter.login.NewLoginActivity;
import com.rallara.menu.usercenter.register.RegisterActivity;
import com.rallara.prompt.ResourceUpdatePrompt;
import com.rallara.protocal.info.data.UserData;
import com.rallara.start.MenuDrawActivity;
import com.library.app.App;
import com.cymevel.kit.preferences.PreferencesUtil;

import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The user center's jobs from the drawer's "user center" row, against the stand-in's user center. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class UserCenterTest {
    private MenuDrawActivity drawer;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        // What the process keeps of an earlier test's app.
        UserData.mInfoUtil = new PreferencesUtil(RuntimeEnvironment.getApplication(), UserData.USER_INFO);
        ReflectionHelpers.setStaticField(ResourceUpdatePrompt.class, "instance", null);
        // The app binds its download service before the drawer opens.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                Robolectric.buildService(DownloadService.class).create().get().onBind(null));
        App.getContext().getDownloadService();
        idle();
        drawer = Robolectric.buildActivity(MenuDrawActivity.class).setup().get();
        idle();
    }

    @Test
    public void aNewAccountRegistersAndTheDrawerShowsItsProfile() throws Exception {
        String name = "reg" + System.nanoTime() % 100000;
        Activity profile = register(name);

        waitFor(() -> name.equals(text(profile, R.id.user_name)));
        assertTrue(UserData.isLogged(drawer));
        // no post yet: no game played
        waitFor(() -> profile.findViewById(R.id.fl_forum_blank).isShown());
    }

    @Test
    public void anAccountLogsInAndTheDrawerShowsItsProfile() throws Exception {
        Activity profile = logIn("player2", "secret2");

        waitFor(() -> "玩家二号".equals(text(profile, R.id.user_name)));
        assertEquals("m3002", UserData.getUuid(drawer));
        // her own page: the game she posts about is one she plays
        waitFor(() -> "我在玩的游戏（1）".equals(text(profile, R.id.fl_forum_my_palying_cnt)));
        assertFalse(profile.findViewById(R.id.fl_forum_my_played_games_layout).isShown());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = openUserCenter();
        type(login, R.id.fl_forum_input_username, "player1");
        type(login, R.id.fl_forum_input_password, "not-the-password");
        login.findViewById(R.id.fl_forum_login_new).performClick();

        waitFor(() -> "用户名或密码错误".equals(text(login, R.id.fl_forum_show_error)));
        assertFalse(UserData.isLogged(drawer));
        assertSame(login, content());
    }

    @Test
    public void theNewNicknameShowsWhenTheProfileIsOpenedAgain() throws Exception {
        register("nick" + System.nanoTime() % 100000);
        drawer.findViewById(R.id.game_title_drop_more).performClick();
        UserInfoEditActivity edit = start(UserInfoEditActivity.class);
        type(edit, R.id.fl_forum_edit_nickName, "");
        edit.findViewById(R.id.game_title_icon_notice).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        String nickname = "改名" + System.nanoTime() % 100000;
        type(edit, R.id.fl_forum_edit_nickName, nickname);
        edit.findViewById(R.id.game_title_icon_notice).performClick();
        waitFor(() -> nickname.equals(UserData.getFLNickname(drawer)));
        edit.finish();

        Activity profile = openUserCenter();
        waitFor(() -> nickname.equals(text(profile, R.id.user_name)));
    }

    @Test
    public void afterLoggingOutTheDrawerShowsTheLogin() throws Exception {
        logIn("player1", "secret1");
        drawer.findViewById(R.id.game_title_drop_more).performClick();
        UserInfoEditActivity edit = start(UserInfoEditActivity.class);
        edit.findViewById(R.id.fl_forum_edit_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity login = waitForContent(NewLoginActivity.class);
        assertFalse(UserData.isLogged(drawer));
        assertTrue(edit.isFinishing());
        // The account just used is offered again, with its password.
        waitFor(() -> "player1".equals(text(login, R.id.fl_forum_input_username)));
        assertEquals("secret1", text(login, R.id.fl_forum_input_password));
    }

    @Test
    public void aQqLoginSignsInAtTheServerAndTheDrawerShowsTheProfile() throws Exception {
        openUserCenter().findViewById(R.id.fl_forum_third_login_qq).performClick();
        FLSdkActivity sdk = start(FLSdkActivity.class);

        waitForContent(UserInfoAct.class);
        assertTrue(sdk.isFinishing());
        assertEquals("6", UserData.getSourceId(drawer));
        String openId = RuntimeEnvironment.getApplication().getSharedPreferences("tauth_standin", 0).getString("openid", "");
        assertEquals(UserData.getUuid(drawer), LocalServer.start().state().find("users", "username", "u6_" + openId).getString("uuid"));
    }

    @Test
    public void theLoginAndRegisterScreensRefuseMissingOrMismatchedFieldsBeforeSending() throws Exception {
        Activity login = openUserCenter();
        type(login, R.id.fl_forum_input_username, "");
        login.findViewById(R.id.fl_forum_login_new).performClick();
        assertEquals("请输入用户名", text(login, R.id.fl_forum_show_error));
        type(login, R.id.fl_forum_input_username, "player2");
        type(login, R.id.fl_forum_input_password, "");
        login.findViewById(R.id.fl_forum_login_new).performClick();
        assertEquals("请输入密码", text(login, R.id.fl_forum_show_error));

        login.findViewById(R.id.fl_forum_register_new).performClick();
        RegisterActivity register = start(RegisterActivity.class);
        String name = "mis" + System.nanoTime() % 100000;
        type(register, R.id.fl_forum_input_username, name);
        type(register, R.id.fl_forum_input_password, "pass123");
        type(register, R.id.fl_forum_input_password_again, "pass124");
        register.findViewById(R.id.fl_forum_register).performClick();
        assertEquals("两次输入的密码不一致", text(register, R.id.fl_forum_show_error));
        type(register, R.id.fl_forum_input_password_again, "pass123");
        ((CheckBox) register.findViewById(R.id.fl_forum_register_checkbox)).setChecked(false);
        register.findViewById(R.id.fl_forum_register).performClick();
        assertEquals(register.getString(R.string.please_agree_fl_terms), text(register, R.id.fl_forum_show_error));

        Thread.sleep(500);
        idle();
        assertFalse(UserData.isLogged(drawer));
        assertNull(LocalServer.start().state().find("users", "username", name));
    }

    /** Registers from the drawer's login screen; the drawer's profile screen. */
    private Activity register(String name) throws Exception {
        openUserCenter().findViewById(R.id.fl_forum_register_new).performClick();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.fl_forum_input_username, name);
        type(register, R.id.fl_forum_input_password, "pass123");
        type(register, R.id.fl_forum_input_password_again, "pass123");
        register.findViewById(R.id.fl_forum_register).performClick();
        Activity profile = waitForContent(UserInfoAct.class);
        assertTrue(register.isFinishing());
        return profile;
    }

    /** Logs in from the drawer's login screen; the drawer's profile screen. */
    private Activity logIn(String name, String password) throws Exception {
        Activity login = openUserCenter();
        type(login, R.id.fl_forum_input_username, name);
        type(login, R.id.fl_forum_input_password, password);
        login.findViewById(R.id.fl_forum_login_new).performClick();
        return waitForContent(UserInfoAct.class);
    }

    /** The drawer's "user center" row: the screen it shows. */
    private Activity openUserCenter() {
        ListView menu = (ListView) drawer.getLocalActivityManager().getActivity("managerActivity").findViewById(R.id.fl_gc_menu_listview_one);
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        idle();
        return content();
    }

    private Activity content() {
        return drawer.getLocalActivityManager().getCurrentActivity();
    }

    private Activity waitForContent(final Class<?> screen) throws Exception {
        waitFor(() -> screen.isInstance(content()));
        return content();
    }

    /** The screen the last startActivity asked for, started. */
    private <T extends Activity> T start(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the replies are handled, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 20000000000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            idle();
        }
    }
}

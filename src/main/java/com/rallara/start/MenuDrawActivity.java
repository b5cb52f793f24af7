/*
 * Hosts the main screen of the game center in a MenuDrawer overlay, with a side menu built from
 * MenuActivity and a content area that is swapped between views built from other activities
 * through activityToView. Menu picks arrive through ViewCallBack as onMenuClick, which swaps the
 * content view, updates the custom title bar, stores a cut position through ActivationUtils and
 * logs an analytics event. That stored cut position is the shared state behind onResume, getPage
 * and the back key: a nonzero value below 2000 marks a side page, and back from there returns
 * home. From any other value, back either warns about running downloads or needs a second press
 * within 2000 ms. Every exit path saves download state, clears notifications and ends the process.
 */
package com.rallara.start;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.base.BaseActivity;
import com.rallara.gamecenter.R;
import com.rallara.homecontent.category.MainActivity;
import com.rallara.menu.about.AboutActivity;
import com.rallara.menu.appmanager.AppManagerTabActivity;
import com.rallara.menu.box.BoxListActivity;
import com.rallara.menu.downmanager.DownManagerTabActivity;
import com.rallara.menu.menu.MenuAction;
import com.rallara.menu.menu.MenuActivity;
import com.rallara.menu.mobieneed.MobileNeededActivity;
import com.rallara.menu.set.SetListActivity;
import com.rallara.menu.usercenter.UserInfoAct;
import com.rallara.menu.usercenter.UserInfoEditActivity;
import com.rallara.menu.usercenter.login.NewLoginActivity;
import com.rallara.protocal.info.data.UserData;
import com.rallara.search.SearchKeyActivity;
import com.rallara.util.ConstUtil;
import com.rallara.util.IntentUtil;
import com.rallara.util.notify.NotificationUtil;
import com.rallara.util.pref.ActivationUtils;
import com.library.app.App;
import com.library.app.AppToast;
import com.library.ui.core.internal.ViewCallBack;
import com.library.ui.widget.DeleteAlterBuilder;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.utils.DownPathUtils;
import com.cymevel.kit.file.FileUtil;
import com.calsario.DataEngine;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * Registers itself with ViewCallBack for title refreshes and menu clicks, and with the drawer for
 * open and close events, so it sits between the side menu, the title bar and the hosted pages.
 */
public class MenuDrawActivity extends BaseActivity implements ViewCallBack.RefreshTitleCallBack, ViewCallBack.onMenuClickListener, MenuDrawer.OnDrawerStateChangeListener {
    private Button menuBt;
    private ImageView searchImg;
    private TextView titleTextView;
    /**
     * Created in setDrawer. The click handlers, onMenuClick and the back key all use it, so
     * setDrawer must run before any of them can fire.
     */
    private MenuDrawer mDrawer;
    /**
     * Built once and reused by both HOME and FORUM, so home content is not rebuilt when returning
     * to it.
     */
    private View homeview, boxView;
    /**
     * mobileNeededview is built on first use and then cached. downLoadManagerView is rebuilt on
     * every visit.
     */
    private View mobileNeededview, downLoadManagerView;
    private View appManagerView, settingView;
    /**
     * Both user center views are reassigned on each visit, and their window ids carry the current
     * time.
     */
    private View usercenterViewLogin;
    private View usercenterViewNoLogin;
    private View aboutView;
    /**
     * Shown only on the logged-in user center page, and tapping it opens UserInfoEditActivity.
     */
    private ImageView dorpMoreImg;
    /**
     * Red badge on the title bar, set by setTipsImg and hidden whenever the menu is toggled or the
     * drawer opens.
     */
    private ImageView tipsImg;
    private IWXAPI api;

    /**
     * Taken from App at creation. getDownTaskSize tries setDownloadService again if it is still
     * null.
     */
    private DownloadService mDownloadService;
    /**
     * Time of the last back press that showed the exit toast. Zero means no press yet, so the
     * first press can never exit.
     */
    private long clickBackTime = 0;

    /**
     * Filled by getDownTaskSize just before the exit choice, and formatted into the dialog
     * message.
     */
    private int downTaskSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, and the custom title layout
        // can only be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.fl_gc_base_title_lay);
        // Registers the app with the WeChat SDK under the same id that is used to create the API
        // object.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        mDownloadService = App.getContext().getDownloadService();
        // Marks the main screen as alive in the shared ViewCallBack instance. onWindowFocusChanged
        // sets the flag again.
        ViewCallBack.instatnce.setIsMainAlive(true);
        // Order matters: initUI finds the title views, setDrawer builds the content and menu, and
        // only then does setCallback register listeners that touch titleTextView and mDrawer.
        initUI();
        setDrawer();
        setCallback();

    }

    @Override
    protected void initUI() {
        // These views come from the custom title layout set in onCreate, and Activity.findViewById
        // searches the whole window, title included.
        menuBt = (Button) findViewById(R.id.game_title_menu_bt);
        titleTextView = (TextView) findViewById(R.id.game_title_menu);

        searchImg = (ImageView) findViewById(R.id.game_title_icon_notice);

        dorpMoreImg = (ImageView) findViewById(R.id.game_title_drop_more);
        tipsImg = (ImageView) findViewById(R.id.game_title_red_notice);
        // All title bar clicks are routed to this activity's onClick.
        searchImg.setOnClickListener(this);

        setTipsImg();

        menuBt.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
        dorpMoreImg.setOnClickListener(this);
        // Seeds the title kept in ViewCallBack. doRefresh and the HOME case later read it back.
        ViewCallBack.instatnce.settitleNameString(getString(R.string.recommended));

    }

    /**
     * Holds no data of its own. Content comes from the views built in setDrawer and onMenuClick.
     */
    @Override
    protected void initData() {

    }


    /**
     * OVERLAY makes the menu slide over the content instead of pushing it aside. Home content and
     * the menu are both activity windows turned into views.
     */
    private void setDrawer() {
        mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY);
        mDrawer.setOnDrawerStateChangeListener(this);//设置状态获取
        homeview = (activityToView("mainActivity", new MainActivity().getClass()));
        mDrawer.setContentView(homeview);
        mDrawer.setMenuView(activityToView("managerActivity", new MenuActivity().getClass()));
        mDrawer.setSlideDrawable(R.drawable.fl_btn_blue_bg);
        mDrawer.setDrawerIndicatorEnabled(true);
    }

    /**
     * Shows the badge when the download notice count plus the update count is positive. For
     * example 0 + 3 = 3 shows it, and 0 + 0 hides it.
     */
    public void setTipsImg() {
        if (App.getContext(this).getGameNotice().down_notice + ActivationUtils.getUpdateCnt() > 0) {
            tipsImg.setVisibility(View.VISIBLE);
        } else {
            tipsImg.setVisibility(View.GONE);
        }
    }

    /**
     * After registering, firstHomeCallBack(2000) asks for the default home position, the same
     * value onResume uses when no cut position is stored.
     */
    private void setCallback() {
        ViewCallBack.instatnce.setOnMenuClickListener(this);
        ViewCallBack.instatnce.setRefreshTitleCallBack(this);
        ViewCallBack.instatnce.firstHomeCallBack(2000);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ViewCallBack.instatnce.setIsMainAlive(true);
    }


    /**
     * Restores the page from the stored cut position. For example 0 gives firstHomeCallBack(2000),
     * 2001 gives firstHomeCallBack(2001), 2004 (forum) fires nothing, and 1800 gives
     * homeCallBack(1800).
     */
    @Override
    protected void onResume() {
        super.onResume();
        int cutPosition = ActivationUtils.getCutPosition();
        if (cutPosition == 0) {
            ViewCallBack.instatnce.firstHomeCallBack(2000);
        } else if (cutPosition >= 2000) {
            if (cutPosition != 2004) {
                ViewCallBack.instatnce.firstHomeCallBack(cutPosition);
            }
        } else {
            ViewCallBack.instatnce.homeCallBack(cutPosition);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.game_title_menu_bt:
            case R.id.game_title_menu:
                // The menu button and the title text both toggle the drawer, and either one also
                // clears the badge.
                mDrawer.toggleMenu();
                tipsImg.setVisibility(View.GONE);
                // Logs the drawer button event with the current title text as its label.
                TCAgent.onEvent(MenuDrawActivity.this, "侧滑栏按钮", titleTextView.getText().toString());

                break;
            case R.id.game_title_icon_notice:
                // Pairs the current page code with a fixed code, joined by a hyphen, before
                // opening search.
                String begin = getPage();
                TCAgent.onEvent(MenuDrawActivity.this, "浏览", begin + "-" + "2046");

                IntentUtil.forwardToActivity(MenuDrawActivity.this, SearchKeyActivity.class);
                break;

            case R.id.game_title_drop_more:
                IntentUtil.forwardToActivity(MenuDrawActivity.this, UserInfoEditActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the stored cut position to a page code string for analytics labels. For example 2001
     * gives "2004". Values with no case, such as 0, 1702 or 1703, give an empty string, so labels
     * built from it start or end with a bare hyphen.
     */
    private String getPage() {
        String begin = "";
        switch (ActivationUtils.getCutPosition()) {
            case 1700:
                begin = "2049";
                break;
            case 1701:
                begin = "2059";
                break;
            case 1800:
                begin = "2057";
                break;
            case 1801:
                begin = "2058";
                break;
            case 1900:
                begin = "2060";
                break;
            case 1901:
                begin = "2061";
                break;
            case 1902:
                begin = "2062";
                break;
            case 2000:
                begin = "2003";
                break;
            case 2001:
                begin = "2004";
                break;
            case 2002:
                begin = "2005";
                break;
            case 2003:
                begin = "2006";
                break;
            case 2004:
                begin = "2007";
                break;

        }

        return begin;
    }

    @Override
    public void doRefresh() {
        // Called through RefreshTitleCallBack when the shared title string changes.
        titleTextView.setText(ViewCallBack.instatnce.getTitleNameString());
    }

    /**
     * needToogle true closes the drawer after a pick from the menu. The back key passes false and
     * only asks the menu to refresh with code 1. Each case then sets the title icons, swaps the
     * content, sets the title, stores a cut position and logs an event.
     */
    @Override
    public void onMenuClick(MenuAction menuAction, boolean needToogle) {
        if (needToogle) {
            mDrawer.toggleMenu();
        } else {
            ViewCallBack.instatnce.doOnMenuRefreshListener(1);
        }
        switch (menuAction) {
            case HOME: {
                // Home is the only page that shows the search icon.
                setRightTitleVisible(true, false);
                mDrawer.setContentView(homeview);
                titleTextView.setText(ViewCallBack.instatnce.getTitleNameString());
                // Stores the home tab position held by ViewCallBack, so onResume and the back key
                // treat the screen as home again.
                ActivationUtils.putCutPosition(ViewCallBack.instatnce.getMainPosition());
                ViewCallBack.instatnce.firstHomeCallBack(ViewCallBack.instatnce.getMainPosition());
                TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + getPage());

                break;
            }
            case MOBILE_NEEDED: {
                setRightTitleVisible(false, false);
                // Built only on first use and reused afterward.
                if (mobileNeededview == null) {
                    mobileNeededview = (activityToView("mobileNeededActivity", new MobileNeededActivity().getClass()));
                }
                mDrawer.setContentView(mobileNeededview);
                titleTextView.setText(getString(R.string.mobileNeeded));
                ActivationUtils.putCutPosition(1700);
                ViewCallBack.instatnce.homeCallBack(1700);
                TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + "2049");


                break;

            }
            case FORUM: {
                setRightTitleVisible(false, false);
                // Reuses the home view but stores 2004, a value onResume skips, so no home
                // callback fires when it returns.
                mDrawer.setContentView(homeview);
                titleTextView.setText(getString(R.string.forum));
                ActivationUtils.putCutPosition(2004);
                TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + "2007");

                break;
            }
            case USECENTER: {
                // Asks the menu to refresh with code 3, then picks the view by login state.
                ViewCallBack.instatnce.doOnMenuRefreshListener(3);
                if (UserData.isLogged(MenuDrawActivity.this)) {
                    setRightTitleVisible(false, true);
                    // The id includes the user's uuid and the current time, so it differs on every
                    // call and on every account.
                    usercenterViewLogin = activityToView("userCenterTabActivity" + UserData.getUuid(MenuDrawActivity.this) + System.currentTimeMillis(), new UserInfoAct().getClass());

                    mDrawer.setContentView(usercenterViewLogin);
                    titleTextView.setText(getString(R.string.usercenter));
                    TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + "2050");

                } else {
                    setRightTitleVisible(false, false);
                    usercenterViewNoLogin = activityToView("loginActivity" + System.currentTimeMillis(), new NewLoginActivity().getClass());
                    mDrawer.setContentView(usercenterViewNoLogin);
                    titleTextView.setText(getString(R.string.login));
                    TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + "2024");

                }
                // Both branches store 1702. getPage has no case for it, so later labels from this
                // page carry an empty page code.
                ActivationUtils.putCutPosition(1702);
                break;
            }
            case DOWNLOAD_MANAGER: {
                setRightTitleVisible(false, false);
                // The appended timestamp gives a new id on every visit, so this view is rebuilt
                // each time the page is chosen.
                downLoadManagerView = (activityToView("downManagerTabActivity" + System.currentTimeMillis(), new DownManagerTabActivity().getClass()));
                mDrawer.setContentView(downLoadManagerView);
                titleTextView.setText(getString(R.string.downloadManager));
                ActivationUtils.putCutPosition(1800);
                ViewCallBack.instatnce.homeCallBack(1800);
                TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + "2050");

                break;
            }
            case APP_MANAGER: {
                setRightTitleVisible(false, false);
                appManagerView = (activityToView("appManagerTabActivity" + System.currentTimeMillis(), new AppManagerTabActivity().getClass()));
                mDrawer.setContentView(appManagerView);
                titleTextView.setText(getString(R.string.appManager));
                // Stores 1901, and the app manager analytics label uses 2059.
                ActivationUtils.putCutPosition(1901);
                ViewCallBack.instatnce.homeCallBack(1901);
                TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + "2059");


                break;
            }
            case BOX: {
                setRightTitleVisible(false, false);
                boxView = activityToView("boxListActivity" + System.currentTimeMillis(), new BoxListActivity().getClass());
                mDrawer.setContentView(boxView);
                titleTextView.setText(getString(R.string.box));
                // Stores 1703, another value that getPage leaves empty.
                ActivationUtils.putCutPosition(1703);
                TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + "2025");

                break;
            }
            case SETTING: {
                setRightTitleVisible(false, false);
                // Rebuilt on every visit, unlike the cached about view, though both pages store
                // 1701.
                settingView = (activityToView("setListActivity", new SetListActivity().getClass()));
                mDrawer.setContentView(settingView);
                titleTextView.setText(getString(R.string.setting));
                ActivationUtils.putCutPosition(1701);
                TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + "2063");

                break;
            }
            case ABOUT: {
                setRightTitleVisible(false, false);
                if (aboutView == null) {
                    aboutView = (activityToView("aboutActivity", new AboutActivity().getClass()));
                }
                mDrawer.setContentView(aboutView);
                titleTextView.setText(getString(R.string.about));
                ActivationUtils.putCutPosition(1701);
                TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + "2064");

                break;
            }
            case LOGIN: {
                setRightTitleVisible(false, false);
                // LOGIN and USERINFO_SETTING build the same login view and store the same
                // position. They differ only in the title they show.
                usercenterViewNoLogin = activityToView("loginActivity" + System.currentTimeMillis(), new NewLoginActivity().getClass());
                mDrawer.setContentView(usercenterViewNoLogin);
                titleTextView.setText(getString(R.string.login));
                ActivationUtils.putCutPosition(1702);
                break;
            }
            case USERINFO_SETTING: {
                setRightTitleVisible(false, false);
                usercenterViewNoLogin = activityToView("loginActivity" + System.currentTimeMillis(), new NewLoginActivity().getClass());
                mDrawer.setContentView(usercenterViewNoLogin);
                titleTextView.setText(getString(R.string.setting));
                ActivationUtils.putCutPosition(1702);
                break;
            }
            default:
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden icons take no room in the title bar.
     */
    private void setRightTitleVisible(boolean searchVisible, boolean dropVisible) {
        if (searchVisible) {
            searchImg.setVisibility(View.VISIBLE);
        } else {
            searchImg.setVisibility(View.GONE);
        }
        if (dropVisible) {
            dorpMoreImg.setVisibility(View.VISIBLE);
        } else {
            dorpMoreImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDrawerStateChange(int oldState, int newState) {
        // The open event puts the page code first and the close event puts it last. Intermediate
        // drag states log nothing.
        if (newState == MenuDrawer.STATE_OPEN) {//打开侧滑栏统计
            TCAgent.onEvent(MenuDrawActivity.this, "浏览", getPage() + "-" + "2008");
            tipsImg.setVisibility(View.GONE);
        } else if (newState == MenuDrawer.STATE_CLOSED) {
            TCAgent.onEvent(MenuDrawActivity.this, "浏览", "2008" + "-" + getPage());
        }
    }

    @Override
    public void onDrawerSlide(float openRatio, int offsetPixels) {

    }

    @Override
    protected void onDestroy() {
        // Steps run in this order: remove empty downloads, save the download state, delete log
        // files, clear every notification, then kill this process.
        cleanDownloadEmptyFile();
        App.getContext().getDownloadService().doQuitSaveTask();//暂停存储数据库
        FileUtil.delFiles(ConstUtil.LOG_FILE_PATH);
        NotificationUtil.getNotificationUtils(this).clearAllNotify();//清除所有的通知栏消息
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    /**
     * Deletes only zero-length regular files directly inside the default download folder.
     * Subfolders are left alone. listFiles returns null when the path is not a readable directory,
     * and in that case nothing happens.
     */
    private void cleanDownloadEmptyFile() {
        String filePath = DownPathUtils.pathUtils.getDefaultStorePath(MenuDrawActivity.this);
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            File f;
            for (int i = 0; i < files.length; i++) {
                f = files[i];
                if (f.isFile() && f.length() == 0) {
                    f.delete();
                }
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Only the back key's down event is consumed here. Any other key or action, including the
        // back key's up event, goes to default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 响应返回按钮
            if (mDrawer.isMenuVisible()) {
                // An open menu is closed first, before any page change or exit.
                mDrawer.closeMenu();
            } else {
                // A nonzero position below 2000 marks a side page, so back returns home. For
                // example 1800 leads to HOME with needToogle false.
                if (ActivationUtils.getCutPosition() < 2000 && ActivationUtils.getCutPosition() != 0) {
                    //如果侧滑菜单选中的不是首页，按返回键回到首页
                    ViewCallBack.instatnce.doOnMenuClickListener(MenuAction.HOME, false);
                } else {
                    // Running downloads get the keep-or-quit dialog. Otherwise the double-press
                    // exit applies.
                    getDownTaskSize();
                    if (downTaskSize > 0) {
                        doExitDownTaskDialog();

                    } else {
                        doNormalExit();
                    }
                }


            }
            handled = true;
        } else {
            //	continue with the default key handling
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    /**
     * Fetches the service on demand when onCreate got none. A count of 0 is used when no service
     * is available.
     */
    private void getDownTaskSize() {
        if (mDownloadService == null) {
            setDownloadService();
        }

        if (mDownloadService != null) {
            downTaskSize = mDownloadService.getDownloadingeRunningSize();//正在进行的任务

        } else {
            downTaskSize = 0;
        }
    }

    /**
     * The OK button keeps downloads going by moving to the home screen. The cancel button quits
     * through doOnBackPressed. Both log a download event first.
     */
    private void doExitDownTaskDialog() {
        final DeleteAlterBuilder aBuilder = new DeleteAlterBuilder(this);
        aBuilder.setTitle(R.string.gc_dialog_title_text_down_tips);
        // The message is formatted with the number of running tasks, such as 2.
        aBuilder.setMessage(getString(R.string.gc_dialog_message_text_down_quit, downTaskSize));

        aBuilder.setBtOkButtonText(R.string.gc_dialog_btn_text_down_background);
        aBuilder.setBtOkButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(MenuDrawActivity.this, "下载", getPage() + ":" + "3011");
                doBackgroundTask();
                aBuilder.dismiss();
            }
        });

        aBuilder.setBtCancelButtonBgAndColor();
        aBuilder.setBtCancelButtonText(R.string.gc_dialog_btn_text_quit);
        aBuilder.setBtCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(MenuDrawActivity.this, "下载", getPage() + ":" + "3012");
                doOnBackPressed();
                aBuilder.dismiss();
            }

        });
        aBuilder.show();
    }

    /**
     * Launches the launcher's home screen as a new task. This activity is not finished, so
     * downloads keep their process.
     */
    protected void doBackgroundTask() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void doNormalExit() {
        // A press at 10000 ms followed by one at 11500 ms is 1500 apart, at most 2000, so the app
        // exits. A second press at 12500 ms is 2500 apart, so the toast shows again and the timer
        // restarts at 12500.
        if (clickBackTime != 0 && System.currentTimeMillis() - clickBackTime <= 2000) {
            // Reports the quit action to DataEngine and logs an exit event before shutting down.
            DataEngine.getInstance(MenuDrawActivity.this).doQuitUserAction();
            TCAgent.onEvent(MenuDrawActivity.this, "退出", getPage());
            doOnBackPressed();

        } else {
            AppToast.getToast().show("再按一次退出游戏中心");
            clickBackTime = System.currentTimeMillis();
        }


    }

    /**
     * Saves the download state and clears notifications 2 and 1. Whether that works or throws, it
     * then finishes, stores 2000 so the next launch starts from the default home position, and
     * calls System.exit(0).
     */
    protected void doOnBackPressed() {
        ActivityManager manager;
        try {
            if (App.getContext(this) != null) {
                App.getContext(this).getDownloadService().doQuitSaveTask();//暂停存储数据库
            }
            NotificationUtil.getNotificationUtils(this).clearNotify(2);
            NotificationUtil.getNotificationUtils(this).clearNotify(1);
        } catch (Exception e) {
            manager = (ActivityManager) getSystemService(this.ACTIVITY_SERVICE);
            // On API levels below 8, restartPackage is also called for this package before
            // exiting.
            if (Build.VERSION.SDK_INT < 8) {
                this.finish();
                manager.restartPackage(this.getPackageName());
                ActivationUtils.putCutPosition(2000);
                System.exit(0);
            } else {
                this.finish();
                ActivationUtils.putCutPosition(2000);
                System.exit(0);
            }
            super.onBackPressed();
            return;
        } catch (Throwable e) {
            manager = (ActivityManager) getSystemService(this.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT < 8) {
                this.finish();
                manager.restartPackage(this.getPackageName());
                ActivationUtils.putCutPosition(2000);
                System.exit(0);
            } else {
                this.finish();
                ActivationUtils.putCutPosition(2000);
                System.exit(0);
            }
            throw e;
        }
        manager = (ActivityManager) getSystemService(this.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < 8) {
            this.finish();
            manager.restartPackage(this.getPackageName());
            ActivationUtils.putCutPosition(2000);
            System.exit(0);
        } else {
            this.finish();
            ActivationUtils.putCutPosition(2000);
            System.exit(0);
        }
        super.onBackPressed();
    }

    /**
     * Nothing to set up here, since the views are built in initUI and setDrawer.
     */
    @Override
    protected void setupView() {


    }

    /**
     * Nothing to reload, since each hosted page loads its own content.
     */
    @Override
    protected void reloadData() {


    }

}

/*
 * Hosts a running game. onCreate reads launch settings from the saved bundle or the game intent
 * and sets up paths, the environment, silent download and analytics. It then requests game info,
 * which GameInfoCallback may turn into a dialog. onNewIntent with a different dex path stores that
 * intent and finishes. onDestroy then relaunches with it, or otherwise kills the process.
 * onSaveInstanceState writes the same keys loadSettings reads, so a recreated activity restores
 * its settings without the intent.
 */
package com.cyledor.cocosplay;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;

import com.cyledor.cocosplay.client.CocosPlayClientStub;
import com.cyledor.cocosplay.host.CocosPlayHostActivity;
import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;
import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.cyledor.cocosplay.utils.FileUtils;
import com.cyledor.cocosplay.utils.Utils;

public class GameActivity extends CocosPlayHostActivity
{
    /**
     * GameActivityHandler answers this by invalidating the decor view. onResume sends it one
     * second after each resume.
     */
    private static final int MSG_INVALIDATE = 0;

    private String packageName = "";
    private String gameKey = "";

    private String cappId = "";

    private int gameMode = 0;
    private int gameVersionCode;
    private String dexPath;
    /**
     * When true, Back goes to FloatWindowController.handleGameExit instead of the game's dialogs.
     */
    private boolean handleGameExit;

    private int orientation;
    private boolean generateShortcut = false;

    private Handler handler;

    /**
     * Set only by onNewIntent when a different dex path arrives. onDestroy relaunches with it when
     * it is non-null.
     */
    private Intent restartIntent;
    private boolean startedFromCocosPlay;

    /**
     * Registered last in onCreate, so it stays null when onCreate returns early. onDestroy then
     * just kills the process.
     */
    private HostMessenger hostMonitor;
    private String gameRootPath;

    public GameActivity()
    {
        // Made in the constructor, so the handler binds to the Looper of the thread that
        // constructs the activity.
        handler = new GameActivityHandler(this);
    }

    private void relaunchAndKill(int pid, Intent intent)
    {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier matching pending intent
        // before this one is made.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Schedule the relaunch shortly before this process is killed.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 200, pendingIntent);
        Process.killProcess(pid);
    }

    private void loadSettings(Bundle savedInstanceState)
    {
        // A saved bundle wins over any intent. generateShortcut defaults to true on both paths,
        // and the int settings default to 0.
        if (savedInstanceState != null)
        {
            packageName = savedInstanceState.getString("extra.package");
            gameKey = savedInstanceState.getString("extra.gamekey");
            cappId = savedInstanceState.getString("extra.cappid");
            dexPath = savedInstanceState.getString("extra.dex.path");
            handleGameExit = savedInstanceState.getBoolean("extra.handle.game.exit");
            gameMode = savedInstanceState.getInt("extra.game.mode", 0);
            gameVersionCode = savedInstanceState.getInt("extra.game.version.code", 0);
            orientation = savedInstanceState.getInt("extra.orientation", 0);
            generateShortcut = savedInstanceState.getBoolean("extra.generate.shortcut", true);
            gameRootPath = savedInstanceState.getString("extra.game.rootpath");
        }
        else
        {
            // Prefers the intent stored by LoadActivity or LoadFragmentActivity. getIntent is the
            // fallback only when none was set.
            Intent intent = CocosPlay.getGameIntent();
            if (intent == null)
            {
                intent = getIntent();
            }

            handleGameExit = intent.getBooleanExtra("extra.handle.game.exit", false);
            dexPath = intent.getStringExtra("extra.dex.path");
            gameMode = intent.getIntExtra("extra.game.mode", 0);
            cappId = intent.getStringExtra("extra.cappid");
            packageName = intent.getStringExtra("extra.package");
            gameKey = intent.getStringExtra("extra.gamekey");
            gameVersionCode = intent.getIntExtra("extra.game.version.code", 0);
            orientation = intent.getIntExtra("extra.orientation", 0);

            generateShortcut = intent.getBooleanExtra("extra.generate.shortcut", true);
            gameRootPath = intent.getStringExtra("extra.game.rootpath");
        }
    }

    private void requestGameInfo(String gameKey)
    {
        CocosProtocolControllerV2.requestGameInfoByKey(gameKey, gameVersionCode, new GameInfoCallback(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean ret = false;
        // Only the ACTION_DOWN of Back is handled here. Its ACTION_UP and all other keys go to
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {

            if(handleGameExit)
            {
                FloatWindowController.handleGameExit(this);
            }
            else
            {
                if(CocosPlay.getDialogViewOnGameBack() != null)
                {
                    SuspensionWindowManager.showGameBackDialog();
                }
                else
                {
                    // postAtFrontOfQueue runs GameBackRunnable ahead of pending messages such as
                    // the delayed invalidate.
                    handler.postAtFrontOfQueue(new GameBackRunnable(this));
                }
            }

            // Back down counts as handled on every branch, so the default Back handling never runs
            // for it.
            ret = true;
        }
        else
        {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    void killAppProcess()
    {
        Utils.killMyProcess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        loadSettings(savedInstanceState);

        // Without a root path no setup is possible. super.onCreate is still called, because
        // Android requires it even when finishing at once.
        if (Utils.isEmpty(gameRootPath))
        {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        CocosProtocolControllerV2.init();
        Logger.setDebugMode(CocosConstants.getDebugMode());
        CocosPlay.setCAppId(cappId);
        // Set before getLoadingImagePath and the other path lookups below, which build on this
        // root.
        CocosPlayPaths.setRootDir(gameRootPath);
        CocosPlay.setAutoAddShortcutEnabled(generateShortcut);

        Bitmap splashView = null;
        String splashPath = CocosPlayPaths.getLoadingImagePath(packageName);
        if (FileUtils.isExist(splashPath))
        {
            // When no loading image exists, splashView stays null and the drawable made below
            // holds no bitmap.
            splashView = BitmapFactory.decodeFile(splashPath);
        }

        Intent intent = CocosPlay.getGameIntent();
        if (intent == null)
        {
            intent = getIntent();
        }

        CocosPlay.setupGameEnvironment(this, new BitmapDrawable(splashView), gameMode, packageName, gameKey, gameVersionCode, orientation);

        FloatWindowController.init(this);
        this.setRequestedOrientation(orientation);
        if(!CocosPlayClientStub.DEBUG) {
            // Silent download is set up only in the two 2x modes, and only when the dex file
            // exists. The session is initialized first because startSilentDownload only logs and
            // returns on an uninitialized session.
            if (FileUtils.isExist(dexPath) && (gameMode == GameModeEnum.FULL_FOR_2X.getMode() || gameMode == GameModeEnum.STANDALONE_FOR_2X.getMode())) {
                Logger.debug("quill", "runGame===init===CocosPlaySilentDownloader");
                CurrentGameSession.init(this, packageName);
                CocosPlay.setDownloadingInMobileNetworkEnabled(intent.getBooleanExtra("extra.download.in.mobilenetwork", false));
                CocosPlayClientStub.init(this, packageName, gameKey);
                Logger.debug("quill", "GameActivity Start~~~~~~~~~");

                // Skipped when the host itself carries the game's assets.
                if (!CocosPlayHostUtils.isAloneAssetsInHost(this))
                {
                    CurrentGameSession.startSilentDownload();
                }

                Logger.debug("quill", "addShortcut~~~~~~~~~");
                Utils.addShortcut(intent);
            }
        }

        CrashReporter.getInstance(getApplication()).register();

        // All setup above runs before super.onCreate, the same order LoadActivity keeps for the
        // game intent.
        super.onCreate(savedInstanceState);

        // Read after super.onCreate, so it reports the orientation requested earlier in this
        // method.
        CocosPlay.setGameOrientation(this.getRequestedOrientation());

        CocosAnalytics.initAnalytics(this, "YOUR_ANALYTICS_APP_ID", cappId);
        CocosAnalytics.enterPlatform(gameKey, GameModeEnum.from(gameMode));
        FloatWindowController.showFloatWindow(this, CocosPlay.getRunningGameKey(), CocosPlay.getGameMode(), 300);

        CocosPlay.setDemoEndedDialogContent(intent.getStringExtra("extra.demo.ended.dialog.content"));
        CocosPlay.setDemoEndedDialogBtnText(intent.getStringExtra("extra.demo.ended.dialog.btn.text"));

        CocosPlay.setIncompatibleDialogContent(intent.getStringExtra("extra.incompatible.dialog.content"));
        CocosPlay.setIncompatibleDialogBtnText(intent.getStringExtra("extra.incompatible.dialog.btn.text"));

        hostMonitor = HostMessenger.register(this);

        // The reply goes to GameInfoCallback, which may show a dialog if the game is not visible,
        // is incompatible or is under maintenance.
        requestGameInfo(gameKey);

        CopyAssetsManager.getInstance().startCopy();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        System.out.println("mrw@ GameActivity onDestory...");
        // Every branch either kills this process or hands it to a relaunch path with
        // restartIntent.
        if(hostMonitor == null)
        {
            killAppProcess();
        }
        else
        {
            hostMonitor.unregister();

            if(restartIntent != null)
            {
                int selfPid = Process.myPid();

                if (startedFromCocosPlay)
                {
                    FloatWindowController.restartGame(this, selfPid, restartIntent);
                }
                else
                {
                    relaunchAndKill(selfPid, restartIntent);
                }
            }
            else
            {
                killAppProcess();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Compares with the dex path loaded at creation. A different path finishes the activity so
        // onDestroy can restart with this intent. The same path keeps the running game.
        boolean notSameLibrary = !dexPath.equals(intent.getStringExtra("extra.dex.path"));

        if(notSameLibrary)
        {
            startedFromCocosPlay = intent.getBooleanExtra("extra.start.form.cocosplay", false);
            restartIntent = intent;
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        // Asset updates pause before the activity does. onResume resumes them only after
        // super.onResume, the mirror order.
        AssetUpdateManager.getInstance().setPause();

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        AssetUpdateManager.getInstance().setResume();

        handler.sendEmptyMessageDelayed(MSG_INVALIDATE, 1000);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        bundle.putString("extra.package", packageName);
        bundle.putString("extra.gamekey", gameKey);
        bundle.putString("extra.cappid", cappId);
        bundle.putString("extra.dex.path", dexPath);
        bundle.putBoolean("extra.handle.game.exit", handleGameExit);
        bundle.putInt("extra.game.mode", gameMode);
        bundle.putInt("extra.game.version.code", gameVersionCode);
        bundle.putInt("extra.orientation", orientation);
        bundle.putBoolean("extra.generate.shortcut", generateShortcut);
        // Saves the root dir set from gameRootPath in onCreate, and loadSettings reads it back
        // under the same key.
        bundle.putString("extra.game.rootpath", CocosPlayPaths.getRootDir());

        super.onSaveInstanceState(bundle);
    }
}

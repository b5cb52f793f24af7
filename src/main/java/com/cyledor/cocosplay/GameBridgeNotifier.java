/*
 * Static bridge that turns host-side events into calls on the listeners held by CocosPlay and into
 * CocosAnalytics reports. Each handler reads the running game key and game mode from CocosPlay. It
 * maps an integer action or state code to one listener method or report, and does nothing when the
 * matching listener is absent. The handlers are package-private, and the only state they share is
 * what CocosPlay holds.
 */
package com.cyledor.cocosplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyledor.cocosplay.protocol.GameModeEnum;
import com.cyledor.cocosplay.utils.Utils;

/**
 * Forwards host-side notifications to the listeners registered on {@link CocosPlay}
 * and reports them to {@link CocosAnalytics}.
 */
public final class GameBridgeNotifier {

    private static final String NOTIFICATION_TAG = "CocosPlayClientHostBridgeNotification";

    /**
     * Reports the back-out to analytics before looking up the listener, so the report is sent even
     * when no exit listener is registered.
     */
    static void notifyGameExit() {
        CocosAnalytics.reportGameBack(CocosPlay.getRunningGameKey(),
                GameModeEnum.from(CocosPlay.getGameMode()),
                true);

        if (CocosPlay.getOnGameExitListener() != null) {
            CocosPlay.getOnGameExitListener().onGameExit();
        }
    }

    /**
     * Returns without reporting anything when CocosPlay has no context. The end count is reported
     * for every action code. Only 100 and 101 also report the outcome, close the analytics session
     * and notify: 100 leads to onNextStep with the full game download URL, and 101 leads to
     * onGameExit. Any other code stops after the count.
     */
    static void handleGameEndAction(int action) {
        if (!CocosPlay.isContextReady()) {
            Logger.error(NOTIFICATION_TAG, "Invalid  context! Was CocosPlay.init invoked?");
            return;
        }

        String gameKey = CocosPlay.getRunningGameKey();
        GameModeEnum gm = GameModeEnum.from(CocosPlay.getGameMode());
        CocosAnalytics.reportDemoEndedCount(gameKey, gm);

        if (action == 100) {
            CocosAnalytics.reportDemoEnded(gameKey, gm, true);
            CocosAnalytics.exitGame();
            showDemoGameEnded(false);
        } else if (action == 101) {
            CocosAnalytics.reportDemoEnded(gameKey, gm, false);
            CocosAnalytics.exitGame();
            showDemoGameEnded(true);
        }
    }

    /**
     * Starts the intent from the current activity with no transition animation when there is one,
     * otherwise from the context, so the context must be set when there is no activity. It then
     * kills the given pid and issues the same start again.
     */
    static void restartProcess(int pid, Intent intent) {
        Activity currentActivity = CocosPlay.getActivity();
        Context context = CocosPlay.getContext();
        if (currentActivity != null) {
            currentActivity.startActivity(intent);
            currentActivity.overridePendingTransition(0, 0);
        } else {
            context.startActivity(intent);
        }

        android.os.Process.killProcess(pid);

        if (currentActivity != null) {
            currentActivity.startActivity(intent);
            currentActivity.overridePendingTransition(0, 0);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Reads the code from the "action" extra; a missing extra gives -1, which matches no case
     * below.
     */
    static void dispatchDownloadEvent(Intent intent) {
        int action = intent.getIntExtra("action", -1);
        // Cancel (206) is still dispatched when no analyse listener is set
        if (CocosPlay.getAnalyseDownloadListener() == null && action != 206) {
            return;
        }

        // Cases other than 206 call the analyse listener without a null check; they rely on the
        // early return above having found it non-null.
        switch (action) {
            case 201:
                String packageName = intent.getStringExtra("extra.package");
                CocosPlay.getAnalyseDownloadListener().onDownloadStart(packageName);
                break;
            case 202:
                // Missing size extras default to 0.
                long progrss = intent.getLongExtra("extra.downloadsize", 0);
                long totalSize = intent.getLongExtra("extra.totalsize", 0);
                CocosPlay.getAnalyseDownloadListener().onProgress(progrss, totalSize);
                break;
            case 203:
                String fullPath = intent.getStringExtra("extra.fullpath");
                CocosPlay.getAnalyseDownloadListener().onDownloadSuccess(fullPath);
                break;
            case 204:
                String failMessage = intent.getStringExtra("extra.failmsg");
                CocosPlay.getAnalyseDownloadListener().onDownloadFailed(failMessage);
                break;
            case 205:
                CocosPlay.getAnalyseDownloadListener().onRetry();
                break;
            case 206:
                if (CocosPlay.getAnalyseDownloadListener() != null) {
                    CocosPlay.getAnalyseDownloadListener().onDownloadCancel();
                }

                // The cancel listener is notified unless the intent carries this flag set to
                // false; a missing flag counts as true.
                if (intent.getBooleanExtra("extra.game.to.notify.if.download.canceled", true) && CocosPlay
                        .getOnDownloadCancelListener() != null) {
                    CocosPlay.getOnDownloadCancelListener().onCancel();
                }
                break;
        }
    }

    /**
     * State 300 opens an analytics session for the given game and 301 closes it; other states are
     * ignored.
     */
    static void handleGameStateAction(String gameKey, int gameMode, int state) {
        if (state == 300) {
            CocosAnalytics.enterGame(gameKey, GameModeEnum.from(gameMode));
        } else if (state == 301) {
            CocosAnalytics.exitGame();
        }
    }

    /**
     * Paused reports through reportNoNetworkInGame and resumed through reportNoNetworkCheck, both
     * for the running game with a false flag.
     */
    static void setGameModeState(boolean paused) {
        String gameKey = CocosPlay.getRunningGameKey();
        GameModeEnum gameMode = GameModeEnum.from(CocosPlay.getGameMode());
        if (paused) {
            CocosAnalytics.reportNoNetworkInGame(gameKey, gameMode, false);
        } else {
            CocosAnalytics.reportNoNetworkCheck(gameKey, gameMode, false);
        }
    }

    static void notifyPressBack() {
        if (CocosPlay.getOnPressBackInGameListener() != null) {
            CocosPlay.getOnPressBackInGameListener().onPressBack();
        }
    }

    /**
     * Action 0 means accept; every other value, negatives included, is treated as a rejection.
     */
    static void handleMobileNetworkChoice(int action) {
        if (CocosPlay.getOnDownloadInMobileNetworkListener() != null) {
            if (action == 0) {
                CocosPlay.getOnDownloadInMobileNetworkListener().onAccept();
            } else {
                CocosPlay.getOnDownloadInMobileNetworkListener().onReject();
            }
        }
    }

    static void handleIncompatibleChoice(boolean nextStep) {
        if (CocosPlay.getOnIncompatibleListener() != null) {
            if (nextStep) {
                CocosPlay.getOnIncompatibleListener().onNextStep();
            } else {
                CocosPlay.getOnIncompatibleListener().onGameExit();
            }
        }
    }

    static void notifyDownloadCancel() {
        if (CocosPlay.getOnDownloadCancelListener() != null) {
            CocosPlay.getOnDownloadCancelListener().onCancel();
        }
    }

    /**
     * exit chooses between the two listener callbacks. With no listener set, a toast is shown
     * instead, which needs CocosPlay to hold a context.
     */
    private static void showDemoGameEnded(boolean exit) {
        if (CocosPlay.getDemoGameEndedListener() != null) {
            if (exit) {
                CocosPlay.getDemoGameEndedListener().onGameExit();
            } else {
                CocosPlay.getDemoGameEndedListener().onNextStep(CocosPlay.getFullGameDownloadUrl());
            }
        } else {
            Utils.showToast(CocosPlay.getContext(), "未找到下载资源！");
        }
    }

    static void notifyAllDownloaded() {
        if (CocosPlay.getOnGameSceneAllDownloadedListener() != null) {
            CocosPlay.getOnGameSceneAllDownloadedListener().onCallBack(true);
        }
    }

    static void releaseGame() {
        CocosPlay.sendOpenGameMessage();
    }
}

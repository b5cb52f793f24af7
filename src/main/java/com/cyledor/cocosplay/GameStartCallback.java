package com.cyledor.cocosplay;

import android.text.TextUtils;

import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;
import com.cyledor.cocosplay.utils.FileUtils;
import com.cyledor.cocosplay.utils.GameInfo;

import java.io.File;
import java.io.IOException;

/**
 * Protocol callback that checks the received game information and runs the game.
 */
class GameStartCallback implements ProtocolCallback {

    /**
     * Passed on to CocosPlay.runGame when the game is started.
     */
    private final CocosPlay.DemoGameEndedListener demoGameEndedListener;

    /**
     * Constructor.
     *
     * @param listener the game ended listener.
     */
    GameStartCallback(CocosPlay.DemoGameEndedListener listener) {
        this.demoGameEndedListener = listener;
    }

    /**
     * Prepares the download directory, checks the game status and runs the game.
     *
     * @param gameInfo the information of the game.
     */
    public void handleGameInfo(GameInfo gameInfo) {
        // The directory is created before the checks, so it exists even when the game is not run.
        String dir = CocosPlayPaths.getGameDir(gameInfo.mPackageName);
        FileUtils.createDirectory(dir);
        // Create the marker file for the game key
        if (!TextUtils.isEmpty(gameInfo.mGameKey)) {
            // An empty file whose existence marks the key; creation errors are only logged.
            File lc = new File(CocosPlayPaths.getGameFilePath(gameInfo.mPackageName, gameInfo.mGameKey));
            try {
                lc.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Check if the game is visible
        if (!gameInfo.mVerifyInfo.isVisible()) {
            SuspensionWindowManager.showDialog(8);
        }
        // Check whether the version of the game is compatible
        else if (!gameInfo.mVerifyInfo.isCompatible()) {
            SuspensionWindowManager.showDialog(6);
        }
        // Check whether the game is under maintenance or not
        else if (gameInfo.mVerifyInfo.isMaintaining()) {
            SuspensionWindowManager.showDialog(7, gameInfo.mVerifyInfo.getMaintainingPrompt(), null);
        }
        else if (SuspensionWindowManager.isLoadingShowing()) {
            CocosPlay.runGame(gameInfo, demoGameEndedListener);
        }
    }

    /**
     * Reports error code 305 as a status, otherwise retries after a delay.
     *
     * @param result the failure information.
     */
    @Override
    public void onFailed(ResultInfo result) {
        // Error 305 is reported with the same status as an invisible game; any other failure
        // retries after 3000 ms, with no limit on the number of retries.
        if (result.getErrorCode() == 305) {
            SuspensionWindowManager.showDialog(8);
        } else {
            CocosPlay.handler.sendEmptyMessageDelayed(2, 3000);
        }
    }

    /**
     * Retrieves object that wraps the game information and handles it.
     */
    @Override
    public void onSuccessed(Object resultInfo) {
        // Assumes the protocol always delivers a GameInfo; any other type throws
        // ClassCastException.
        GameInfo info = (GameInfo)resultInfo;
        handleGameInfo(info);
    }
}

/*
 * Main-thread handler for game-run messages. Code 0 runs the engine prerun, and code 1 closes
 * dialogs and loading, then finishes the standalone activity. Code 2 offers a restart dialog, but
 * only while loading is visible.
 */
package com.cyledor.cocosplay;

import android.os.Handler;
import android.os.Message;

class GameMessageHandler extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                // Uses the engine version of the game CocosPlay reports as running.
                GamePrerunManager.getInstance().runPrerun(CocosPlay.runningGameInfo.mEngineVersion);
                break;
            case 1:
                if (SuspensionWindowManager.getDialog() != null)
                {
                    SuspensionWindowManager.getDialog().dismiss();
                }

                SuspensionWindowManager.dismissLoading();
                // msg.obj is passed through unchanged, so the sender decides which activity it
                // names.
                CocosPlay.finishStandAloneActivity(msg.obj);
                break;
            case 2:
            {
                // Without a visible loading window, the restart dialog is not shown.
                if(!SuspensionWindowManager.isLoadingShowing())
                {
                    return;
                }
                SuspensionWindowManager.showDialog(2, new RestartDialogListener(this));
            }
            break;
            default:
                break;
        }
    }
}

/*
 * Turns the game-info reply that GameActivity requests into at most one dialog. It checks
 * visibility, then compatibility, then maintenance.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;
import com.cyledor.cocosplay.utils.GameInfo;

class GameInfoCallback implements ProtocolCallback
{
    final GameActivity activity;

    GameInfoCallback(GameActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void handleGameInfo(GameInfo info)
    {
        // Checks run in order and the first failure wins. An invisible game shows dialog 8 even if
        // it is also incompatible.
        if(!info.mVerifyInfo.isVisible())
        {
            SuspensionWindowManager.showDialog(8);
        }
        else if (!info.mVerifyInfo.isCompatible())
        {
            SuspensionWindowManager.showDialog(6);
        }
        else if(info.mVerifyInfo.isMaintaining())
        {
            SuspensionWindowManager.showDialog(7, info.mVerifyInfo.getMaintainingPrompt(), null);
        }
    }

    @Override
    public void onFailed(ResultInfo info)
    {
        // Only error 305 shows a dialog, the same dialog 8 as an invisible game. Other failures
        // are silent.
        if(info.getErrorCode() == 305)
        {
            SuspensionWindowManager.showDialog(8);
        }
    }

    @Override
    public void onSuccessed(Object info)
    {
        handleGameInfo((GameInfo)info);
    }
}

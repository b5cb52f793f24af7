/*
 * Handles GameActivity's delayed message 0 by redrawing the window's decor view. Other message
 * codes are ignored.
 */
package com.cyledor.cocosplay;

import android.os.Handler;
import android.os.Message;

class GameActivityHandler extends Handler
{
    final GameActivity activity;

    GameActivityHandler(GameActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what)
        {
            case 0:
                // invalidate schedules a redraw of the whole window, which GameActivity asks for
                // one second after each resume.
                this.activity.getWindow().getDecorView().invalidate();
                break;
            default:
                break;
        }
    }
}

/*
 * Back-press action that GameActivity posts at the front of its handler queue when no back dialog
 * view is configured. It opens dialog 0.
 */
package com.cyledor.cocosplay;

class GameBackRunnable implements Runnable
{
    final GameActivity activity;

    GameBackRunnable(GameActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        SuspensionWindowManager.showDialog(0);
    }
}

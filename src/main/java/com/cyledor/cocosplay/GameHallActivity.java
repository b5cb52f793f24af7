/*
 * Launches the game hall library. It points the launching intent's dex path at the bundled hall
 * APK and ties a FloatWindowController to the activity's lifetime.
 */
package com.cyledor.cocosplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameHallActivity extends Activity
{
    private FloatWindowController sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        String libRoot = CocosPlayPaths.getAppDir();
        Intent intent = getIntent();
        // Written into the activity's own intent before super.onCreate, so later reads of
        // getIntent see this path.
        intent.putExtra("extra.dex.path", libRoot + "game-hall/CocosPlayGameHall.apk");

        super.onCreate(savedInstanceState);

        sessionManager = FloatWindowController.create(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Null when destroyed before onCreate assigned it.
        if(sessionManager != null)
        {
            sessionManager.destroy();
        }
    }
}

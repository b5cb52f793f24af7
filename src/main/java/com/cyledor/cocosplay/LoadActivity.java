package com.cyledor.cocosplay;

import android.content.Intent;
import android.os.Bundle;

import com.cyledor.cocosplay.host.CocosPlayHostActivity;

/**
 * Entry activity that stores its launch intent as the game intent, which GameActivity then prefers
 * over its own.
 */
public class LoadActivity extends CocosPlayHostActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        Logger.debug("LoadActivity", "loadActivity intent = " + intent);
        CocosPlay.setGameIntent(intent);

        // The game intent must be set before the host activity is created.
        super.onCreate(savedInstanceState);
    }
}

package com.cyledor.cocosplay;

import android.content.Intent;
import android.os.Bundle;

import com.cyledor.cocosplay.host.CocosPlayHostFragmentActivity;

/**
 * Fragment-based entry activity that stores its launch intent as the game intent, which
 * GameActivity then prefers over its own.
 */
public class LoadFragmentActivity extends CocosPlayHostFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        Logger.debug("LoadFragmentActivity", "loadActivity intent = " + intent);
        CocosPlay.setGameIntent(intent);

        // The game intent must be set before the host activity is created.
        super.onCreate(savedInstanceState);
    }
}

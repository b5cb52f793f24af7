/*
 * GameActivity with a marker printed to stdout before the normal startup. Orientation still comes
 * from the launch settings.
 */
package com.cyledor.cocosplay;

import android.os.Bundle;

public class GameLandscapeActivity extends GameActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        System.out.println("xxxxxx");
        super.onCreate(savedInstanceState);
    }
}

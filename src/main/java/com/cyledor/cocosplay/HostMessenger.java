/*
 * Delivers a game-exit request to a GameActivity through a broadcast. register wires a receiver
 * into the activity, sendMessage broadcasts key 100 from any context, and the receiver calls
 * exitGame on that activity. Each HostMessenger drops its receiver only through unregister on that
 * same instance.
 */
package com.cyledor.cocosplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HostMessenger {
    public static final int GAME_EXIT_CODE = 100;

    static final String ACTION_EXTRA = "action";
    private static final String EXTRA_KEY = "key";

    /**
     * Built once at class load. The package-name suffix is added only if CocosPlay already has a
     * context at that moment; sender and receiver use this same constant, so they match each
     * other.
     */
    private static final String HOST_MESSAGE_ACTION =
            "com.cyledor.cocosplay.HOST_MESSAGE" +
            ((CocosPlay.getContext() != null) ? ('.' + CocosPlay.getContext().getPackageName()) : "");

    private GameActivity gameActivity;
    private BroadcastReceiver messageReceiver = new HostMessageReceiver();
    private Context context;

    private HostMessenger() {
    }

    private HostMessenger(GameActivity gameActivity) {
        context = gameActivity;
        this.gameActivity = gameActivity;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HOST_MESSAGE_ACTION);
        context.registerReceiver(messageReceiver, intentFilter);
    }

    // register game activity
    public static HostMessenger register(GameActivity gameActivity) {
        return new HostMessenger(gameActivity);
    }

    public void unregister() {
        context.unregisterReceiver(messageReceiver);
    }

    public static void sendMessage(Context context) {
        Intent intent = new Intent(HOST_MESSAGE_ACTION);
        intent.putExtra(EXTRA_KEY, GAME_EXIT_CODE);
        context.sendBroadcast(intent);
    }

    class HostMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without the key read as -1 and are ignored.
            int key = intent.getIntExtra(EXTRA_KEY, -1);
            if (key == GAME_EXIT_CODE) {
                gameActivity.exitGame();
            }
        }
    }
}

package com.jalnoren.aiolos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.aiolos.util.ExitHandler;

/**
 * Receives the app's own exit-time broadcasts and writes what is held in memory to the caches.
 */
public class LocalBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ExitHandler.beforeExit();
    }
}

/*
 * Handler bound to the given Looper: message code 1 makes its BroadcastManager process pending
 * broadcasts, and any other code falls back to the default Handler behaviour.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BroadcastHandler extends Handler {
    private BroadcastManager owner;

    BroadcastHandler(BroadcastManager manager, Looper looper) {
        super(looper);
        this.owner = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            BroadcastManager.processPendingBroadcasts(this.owner);
        } else {
            super.handleMessage(message);
        }

    }
}

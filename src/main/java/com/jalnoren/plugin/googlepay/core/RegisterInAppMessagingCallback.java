/*
 * Defers in-app message registration until a billing connection succeeds.
 */
package com.jalnoren.plugin.googlepay.core;

import com.jalnoren.plugin.googlepay.callback.ConnectCallBack;

import app.pay.PayConnector;

public final class RegisterInAppMessagingCallback implements ConnectCallBack {
    public final GoogleSDKManager manager;

    public RegisterInAppMessagingCallback(GoogleSDKManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectFail(String err) {
        // On failure the callback and the error text are passed to PayConnector.connect;
        // registration is not attempted.
        PayConnector.connect(this, err);
    }

    @Override
    public final void onConnectSuccess() {
        // Re-enters registration, which now passes the connection check.
        manager.registerInAppMessaging();
    }
}

/*
 * Holds a product-details query that arrived while billing was disconnected, so it can be replayed
 * once the manager's connection succeeds.
 */
package com.jalnoren.plugin.googlepay.core;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.jalnoren.plugin.googlepay.callback.ConnectCallBack;

import java.util.List;

import app.pay.PayConnector;

public final class QueryProductNewCallback implements ConnectCallBack {
    public final GoogleSDKManager manager;
    public final List productIds;
    public final ProductDetailsResponseListener listener;

    public QueryProductNewCallback(GoogleSDKManager manager, List productIds, ProductDetailsResponseListener listener) {
        this.manager = manager;
        this.productIds = productIds;
        this.listener = listener;
    }

    @Override
    public void onConnectFail(String err) {
        // On failure the callback and the error text are passed to PayConnector.connect; the
        // listener is not called here.
        PayConnector.connect(this, err);
    }

    @Override
    public final void onConnectSuccess() {
        // Re-enters queryProductNew through the static forwarder, and since the manager is
        // connected by now, the query runs immediately.
        GoogleSDKManager.forwardQueryProductNew(manager, productIds, listener);
    }
}

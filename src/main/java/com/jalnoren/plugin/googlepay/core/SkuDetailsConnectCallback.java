/*
 * Defers an old-style SKU detail query until a connection result arrives, holding the manager, the
 * untyped SKU id list and the response listener until then. On success all three go to
 * GoogleSDKManager.forwardQueryProductOld; on failure the callback passes itself and the failure
 * message to PayConnector.connect.
 */
package com.jalnoren.plugin.googlepay.core;

import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalnoren.plugin.googlepay.callback.ConnectCallBack;

import java.util.List;

import app.pay.PayConnector;

public final class SkuDetailsConnectCallback implements ConnectCallBack {

    public final GoogleSDKManager sdkManager;
    public final List skuList;
    public final SkuDetailsResponseListener skuDetailsListener;

    public SkuDetailsConnectCallback(GoogleSDKManager sdkManager, List skuList,
                                     SkuDetailsResponseListener skuDetailsResponseListener) {
        this.sdkManager = sdkManager;
        this.skuList = skuList;
        this.skuDetailsListener = skuDetailsResponseListener;
    }

    @Override
    public final void onConnectSuccess() {
        GoogleSDKManager.forwardQueryProductOld(sdkManager, skuList, skuDetailsListener);
    }

    @Override
    public void onConnectFail(String message) {
        PayConnector.connect(this, message);
    }
}

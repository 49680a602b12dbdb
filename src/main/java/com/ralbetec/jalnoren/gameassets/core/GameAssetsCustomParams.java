/*
 * Holds an optional WaitForWifiCallback and forwards waitForWifi to it, returning null when none
 * is set; the setter returns this so calls can be chained.
 */
package com.ralbetec.jalnoren.gameassets.core;

import android.app.Activity;

public class GameAssetsCustomParams {

    WaitForWifiCallback mCallback;

    public Activity waitForWifi() {
        if (mCallback == null) {
            return null;
        } else {
            return mCallback.waitForWifi();
        }
    }

    public GameAssetsCustomParams setWaitForWifiCallback(WaitForWifiCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public WaitForWifiCallback getCallback() {
        return mCallback;
    }

    public interface WaitForWifiCallback {
        public Activity waitForWifi();
    }
}

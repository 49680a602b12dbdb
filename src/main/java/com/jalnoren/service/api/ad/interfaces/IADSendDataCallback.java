/*
 * Signals through onFinish that IAdBase.sendDataWhenExit has completed.
 */
package com.jalnoren.service.api.ad.interfaces;

public interface IADSendDataCallback {
    void onFinish();
}

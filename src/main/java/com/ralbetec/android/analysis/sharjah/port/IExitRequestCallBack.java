/*
 * Callback invoked with one String name.
 */
package com.ralbetec.android.analysis.sharjah.port;

public interface IExitRequestCallBack {
    void requestCallBackInterface(String name);
}

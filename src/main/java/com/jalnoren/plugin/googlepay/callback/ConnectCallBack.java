/*
 * Reports success, or failure with a description, of the billing connection.
 */
package com.jalnoren.plugin.googlepay.callback;

public interface ConnectCallBack {

    /**
     * 连接成功
     */
    void onConnectSuccess();

    /**
     * 连接失败
     */
    void onConnectFail(String desc);

}

/*
 * Callback a page implements to receive the old and new network state.
 */
package com.ralbetec.android.networkchange.port;

/**
 * 页面实现此接口并注册后, 网络状态变为 @NetWorkMonitor 所列状态之一时回调。
 */
public interface INetWorkStateChangeListener {

    void netWorkStateChangeCallback(int oldState, int newState);
}

package com.ralbetec.jalnoren.packmanager.download;

/**
 * 描述:
 * <p>
 * 子包网络改变监听
 * <p>
 */
public interface PackNetWorkChangeListener {

    /**
     * 网络是否可用
     *
     * @param isAvailable true可用
     */
    void onNetActive(boolean isAvailable);
}

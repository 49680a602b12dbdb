package com.ralbetec.jalnoren.verify.base.listener;

/**
 * Receiver for verification events; code, way and source are passed through from Analytics
 * unchanged.
 */
public interface AnalyticListener {

    /**
     * 取消
     */
    void onCancel();

    /**
     * 验证错误
     *
     * @param code
     * @param way
     */
    void onClickError(int code, int way, int source);

    /**
     * 验证锁住
     *
     * @param code
     * @param way
     */
    void onLock(int code, int way, int source);

    /**
     * 验证页面开启
     *
     * @param code
     * @param way
     */
    void onVerifyShow(int code, int way, int source);

    /**
     * 验证成功
     *
     * @param code
     * @param way
     */
    void onVerifySuccess(int code, int way, int source);


    /**
     * 验证通过之后逻辑
     */
    void trafficVerifySuccess();

    /**
     * 流量通知页面的edfi点统计
     *
     * @param eventName
     */
    void viewActivating(String eventName);
}

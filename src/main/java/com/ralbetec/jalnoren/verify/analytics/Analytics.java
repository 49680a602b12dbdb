/*
 * Relays verification events from the verify flow to one registered AnalyticListener. get() lazily
 * creates the single shared instance. register() stores the listener, and every other method
 * passes its arguments unchanged to that listener. Until a listener is registered, or after null
 * is registered, each forwarding call does nothing.
 */
package com.ralbetec.jalnoren.verify.analytics;

import com.ralbetec.jalnoren.verify.base.listener.AnalyticListener;

public class Analytics {

    /**
     * Holds the only receiver of forwarded events; a later register() call replaces it rather than
     * adding a second receiver.
     */
    private AnalyticListener listener;

    private Analytics() { }

    private static volatile Analytics instance;

    /**
     * Uses double-checked locking: the volatile field lets the unlocked first check see a fully
     * built object, and the locked second check stops two threads from each creating one.
     */
    public static Analytics get() {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }

    /**
     * 注册数据监听
     *
     * @param listener 监听
     */
    public void register(AnalyticListener listener) {
        this.listener = listener;
    }

    /**
     * 验证取消
     */
    public void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 验证错误
     *
     * @param code
     * @param way
     */
    public void onClickError(int code, int way, int source) {
        if (listener != null) {
            listener.onClickError(code, way, source);
        }
    }

    /**
     * 验证锁住
     *
     * @param code
     * @param way
     */
    public void onLock(int code, int way, int source) {
        if (listener != null) {
            listener.onLock(code, way, source);
        }
    }

    /**
     * 验证页面开启
     *
     * @param code
     * @param way
     */
    public void onVerifyShow(int code, int way, int source) {
        if (listener != null) {
            listener.onVerifyShow(code, way, source);
        }
    }

    /**
     * 验证成功
     *
     * @param code
     * @param way
     */
    public void onVerifySuccess(int code, int way, int source) {
        if (listener != null) {
            listener.onVerifySuccess(code, way, source);
        }
    }

    /**
     * 验证通过之后逻辑
     */
    public void trafficVerifySuccess() {
        if (listener != null) {
            listener.trafficVerifySuccess();
        }
    }


    /**
     * 流量通知页面的edfi点统计
     *
     * @param eventName
     */
    public void viewActivating(String eventName) {
        if (listener != null) {
            listener.viewActivating(eventName);
        }
    }
}

package com.ralbetec.jalnoren.ad.core;

/** Events of a rendered native ad view. */
public interface IBaseNativeViewListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    /**
     * BaseNativeView.showNative reports 50004 here when it has no root view.
     */
    void onAdRenderFail(int code, String msg);

    default void onEventCallBack(int eventType) {
    }
}

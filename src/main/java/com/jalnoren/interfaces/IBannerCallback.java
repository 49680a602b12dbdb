package com.jalnoren.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

/**
 * Events of one banner, each with the banner's tag and, where known, the ad slot shown.
 */
public interface IBannerCallback {
    default void onCreate(String tag) {
    }

    default void onRequest(String tag, AdConfigItemBean adConfig) {
    }

    default void onExposure(String tag, AdConfigItemBean adConfig) {
    }

    default void onClick(String tag, AdConfigItemBean adConfig) {
    }

    /**
     * Two onError overloads: one when the failing slot is known, one with only a message. To see
     * every error, override both.
     */
    default void onError(String tag, AdConfigItemBean adConfig) {
    }

    default void onError(String tag, String errorMsg) {
    }
}

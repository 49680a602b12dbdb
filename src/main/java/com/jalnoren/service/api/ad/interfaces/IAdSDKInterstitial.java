/*
 * Interstitial ad state checks plus separate load and show steps.
 */
package com.jalnoren.service.api.ad.interfaces;

public interface IAdSDKInterstitial {
    boolean isInterstitialCanShow();

    boolean isInterstitialLoaded();

    void loadInterstitial();

    void showInterstitial();
}

package com.jalnoren.plugins.interfaces;

/**
 * Four default ids as Strings: one app id and three ad unit ids.
 */
public interface ITradPlus {

    String getDefaultAppId();

    String getDefaultBannerAdUnitId();

    String getDefaultInterstitialAdUnitId();

    String getDefaultNativeAdUnitId();
}

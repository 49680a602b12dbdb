package com.jalnoren.plugins.interfaces;

/**
 * One object serves both IInterstitial and INative, so either instanceof check in a facade
 * succeeds.
 */
public interface IInterstitialAd extends IInterstitial, INative {
}

/*
 * Interstitial ad callbacks: the base listener's events, with nothing added.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

public interface BInterstitialListener extends BBaseListener {
}

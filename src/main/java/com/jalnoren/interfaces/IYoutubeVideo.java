/*
 * Routable provider that opens a video by id, optionally autoplaying, and shows an interstitial
 * ad.
 */
package com.jalnoren.interfaces;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

import org.jetbrains.annotations.NotNull;

public interface IYoutubeVideo extends IARouteBaseProvider {
    void openMv(@NotNull String id,boolean autoPlay);
    void showInterstitialAd();
}

// Stand-in for the InMobi Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.inmobi.ads;

/** Bidding preload of an ad: the fetch answers no fill, so there is nothing to load after it. */
public class PreloadManager {
    private final Runnable onFetchFailed;
    private final Runnable onLoadFailed;

    PreloadManager(Runnable onFetchFailed, Runnable onLoadFailed) {
        this.onFetchFailed = onFetchFailed;
        this.onLoadFailed = onLoadFailed;
    }

    public void preload() {
        NoFill.post(onFetchFailed);
    }

    public void load() {
        NoFill.post(onLoadFailed);
    }
}

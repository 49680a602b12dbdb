// Stand-in for Google Mobile Ads (AdMob, not served by Maven Central): no network; every ad request answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Older interstitial API: loading answers no fill, so it is never loaded. */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        AdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> { if (l != null) l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL); });
    }

    public boolean isLoaded() { return false; }

    public void show() { }
}

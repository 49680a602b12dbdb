// Stand-in for the InMobi Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

/** An interstitial that never fills, so it is never ready. */
public class InMobiInterstitial {
    private InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void setListener(InterstitialAdEventListener listener) { this.listener = listener; }

    public PreloadManager getPreloadManager() {
        return new PreloadManager(() -> { if (listener != null) listener.onAdFetchFailed(this, NoFill.status()); },
                () -> { if (listener != null) listener.onAdLoadFailed(this, NoFill.status()); });
    }

    public void load() {
        NoFill.post(() -> { if (listener != null) listener.onAdLoadFailed(this, NoFill.status()); });
    }

    public boolean isReady() { return false; }

    /** Nothing is loaded, so showing reports a display failure. */
    public void show() {
        NoFill.post(() -> { if (listener != null) listener.onAdDisplayFailed(this); });
    }
}

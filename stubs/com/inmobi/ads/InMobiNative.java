// Stand-in for the InMobi Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;

/** A native ad that never fills: it has no title, images or view. */
public class InMobiNative {
    private NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped in this stub; the SDK calls it on video events.
     */
    public void setVideoEventListener(VideoEventListener listener) { }

    public void load() {
        NoFill.post(() -> { if (listener != null) listener.onAdLoadFailed(this, NoFill.status()); });
    }

    public String getAdTitle() { return null; }
    public String getAdDescription() { return null; }
    public String getAdIconUrl() { return null; }
    public String getAdCtaText() { return null; }
    public boolean isAppDownload() { return false; }

    /** No ad, no view. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) { return null; }

    public void reportAdClickAndOpenLandingPage() { }

    public void destroy() { listener = null; }
}

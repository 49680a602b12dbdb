// Stand-in for the InMobi Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiNative;

public abstract class VideoEventListener {
    public void onVideoCompleted(InMobiNative ad) {}
    public void onVideoSkipped(InMobiNative ad) {}
    public void onAudioStateChanged(InMobiNative ad, boolean isMuted) {}
}

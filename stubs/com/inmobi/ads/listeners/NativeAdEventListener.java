// Stand-in for the InMobi Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

public abstract class NativeAdEventListener {
    public void onAdLoadSucceeded(InMobiNative ad, AdMetaInfo info) {}
    public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {}
    public void onAdFullScreenDisplayed(InMobiNative ad) {}
    public void onAdFullScreenWillDisplay(InMobiNative ad) {}
    public void onAdFullScreenDismissed(InMobiNative ad) {}
    public void onAdImpressed(InMobiNative ad) {}
    public void onAdClicked(InMobiNative ad) {}
    public void onAdStatusChanged(InMobiNative ad) {}
    public void onUserWillLeaveApplication(InMobiNative ad) {}
}

// Stand-in for Google Mobile Ads (AdMob, not served by Maven Central): no network; every ad request answers "no fill".
package com.google.android.gms.ads.nativead;

/** A loaded native ad. No ad is ever loaded here, so instances come only from tests. */
public abstract class NativeAd {
    public abstract String getHeadline();
    public abstract String getAdvertiser();
    public abstract String getCallToAction();
    public abstract com.google.android.gms.ads.MediaContent getMediaContent();
    public abstract void destroy();
}

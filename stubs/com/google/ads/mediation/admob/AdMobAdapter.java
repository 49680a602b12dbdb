// Stand-in for Google Mobile Ads (AdMob, not served by Maven Central): no network; every ad request answers "no fill".
package com.google.ads.mediation.admob;

/** The AdMob network adapter, named in request extras. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}

// Stand-in for Google Mobile Ads (AdMob, not served by Maven Central): no network; every ad request answers "no fill".
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();
    int getAmount();
}

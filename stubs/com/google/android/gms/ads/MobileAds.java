// Stand-in for Google Mobile Ads (AdMob, not served by Maven Central): no network; every ad request answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd sRewarded;

    public static void initialize(Context context, String appId) { }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewarded == null) sRewarded = new RewardedVideoAd();
        return sRewarded;
    }
}

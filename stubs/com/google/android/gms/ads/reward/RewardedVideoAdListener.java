// Stand-in for Google Mobile Ads (AdMob, not served by Maven Central): no network; every ad request answers "no fill".
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdOpened();
    void onRewardedVideoStarted();
    void onRewardedVideoAdClosed();
    void onRewarded(RewardItem rewardItem);
    void onRewardedVideoAdLeftApplication();
    void onRewardedVideoAdFailedToLoad(int errorCode);
    default void onRewardedVideoCompleted() {}
}

// Stand-in for the ironSource (LevelPlay) mediation SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

/** Initialising succeeds; no ad ever becomes ready, loads fail with "no fill". */
public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER, NATIVE_AD }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, String> META = new HashMap<>();
    private static ISDemandOnlyInterstitialListener sDemandInterstitial;
    private static ISDemandOnlyRewardedVideoListener sDemandRewarded;
    private static LevelPlayInterstitialListener sInterstitial;
    private static LevelPlayRewardedVideoListener sRewarded;
    private static boolean sConsent;

    private IronSource() {
    }

    private static IronSourceError noFill() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL, "No fill");
    }

    private static IronSourceError noAds() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");
    }

    /**
     * Empty in this stub: nothing is initialised and nothing is reported. The ironSource SDK
     * starts initialising here for the given ad units.
     */
    public static void init(Context context, String appKey, AD_UNIT... adUnits) {
    }

    public static void init(Context context, String appKey, InitializationListener listener) {
        MAIN.post(() -> {
            if (listener != null) listener.onInitializationComplete();
        });
    }

    /**
     * Empty in this stub. The ironSource SDK initialises demand-only mode for the given ad units
     * here.
     */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
    }

    public static void setMetaData(String key, String value) { META.put(key, value); }
    public static String getMetaData(String key) { return META.get(key); }
    public static void setConsent(boolean consent) { sConsent = consent; }
    /**
     * The listener is dropped in this stub, so onImpressionSuccess is never called. The ironSource
     * SDK keeps the listener and reports each impression to it.
     */
    public static void addImpressionDataListener(ImpressionDataListener listener) { }
    /**
     * onPause and onResume are empty in this stub. The ironSource SDK uses these calls to track
     * the activity's lifecycle.
     */
    public static void onPause(Activity activity) { }
    public static void onResume(Activity activity) { }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) { sDemandInterstitial = listener; }
    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) { sDemandRewarded = listener; }
    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) { sInterstitial = listener; }
    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) { sRewarded = listener; }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        ISDemandOnlyInterstitialListener l = sDemandInterstitial;
        MAIN.post(() -> { if (l != null) l.onInterstitialAdLoadFailed(instanceId, noFill()); });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) { return false; }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        ISDemandOnlyInterstitialListener l = sDemandInterstitial;
        MAIN.post(() -> { if (l != null) l.onInterstitialAdShowFailed(instanceId, noAds()); });
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        ISDemandOnlyRewardedVideoListener l = sDemandRewarded;
        MAIN.post(() -> { if (l != null) l.onRewardedVideoAdLoadFailed(instanceId, noFill()); });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) { return false; }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        ISDemandOnlyRewardedVideoListener l = sDemandRewarded;
        MAIN.post(() -> { if (l != null) l.onRewardedVideoAdShowFailed(instanceId, noAds()); });
    }

    public static void loadInterstitial() {
        LevelPlayInterstitialListener l = sInterstitial;
        MAIN.post(() -> { if (l != null) l.onAdLoadFailed(noFill()); });
    }

    public static boolean isInterstitialReady() { return false; }

    public static void showInterstitial(Activity activity) {
        LevelPlayInterstitialListener l = sInterstitial;
        MAIN.post(() -> { if (l != null) l.onAdShowFailed(noAds(), null); });
    }

    /** Rewarded videos load by themselves; none is ever available. */
    public static void loadRewardedVideo() {
        LevelPlayRewardedVideoListener l = sRewarded;
        MAIN.post(() -> { if (l != null) l.onAdUnavailable(); });
    }

    public static boolean isRewardedVideoAvailable() { return false; }

    public static void showRewardedVideo(Activity activity) {
        LevelPlayRewardedVideoListener l = sRewarded;
        MAIN.post(() -> { if (l != null) l.onAdShowFailed(noAds(), null); });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner == null) return;
        MAIN.post(() -> {
            if (!banner.destroyed && banner.getLevelPlayBannerListener() != null) banner.getLevelPlayBannerListener().onAdLoadFailed(noFill());
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) banner.destroyed = true;
    }
}

/*
 * Adapts the Google Mobile Ads SDK to three host-facing paths. The first is a single-unit
 * interstitial or splash path (init, then isLoaded/show by tag). The second is a rewarded-video
 * path (initRv, isRvLoaded, showRv). The third is a config-driven path that keeps one wrapper per
 * unit id in per-format maps. Format codes "2", "4" and "5" pick the ad kind on each path. Ids
 * that are missing from a call may fall back to manifest values, which are cached in fields. SDK
 * work is posted through UIUtil, so loads start asynchronously after the init methods return.
 */
package com.jalnoren.plugin.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;
import com.jalnoren.interfaces.IInterstitial;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.interfaces.IRewardedVideo;
import com.jalnoren.plugin.admob.wrapper.InterstitialAdWrapper;
import com.jalnoren.plugin.admob.wrapper.NativeAdWrapper;
import com.jalnoren.plugin.admob.wrapper.SplashAdWrapper;
import com.jalnoren.plugin.admob.helper.AdMobHelper;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.UIUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe Admob广告平台
 */
public class PluginAdmob extends BasePlugin implements IInterstitial, IRewardedVideo, IAdvertising {

    /**
     * Sent as the platform name in every callback and log tag, so hosts can tell which network
     * produced the event.
     */
    private static final String PLATFORM_TAG       = "Admob";

    // 插屏广告
    private IInterstitialCallback interstitialCallback;
    /**
     * Replaced by each loadInterstitial call, so only the most recent interstitial is ever checked
     * or shown.
     */
    private InterstitialAd        interstitialAd;
    /**
     * Unit key from the last init call; isLoaded(String) and show(String) route to the
     * interstitial only when their tag equals this value.
     */
    private String                interstitialKey;
    /**
     * Lazily filled from the manifest by getInterstitialId; while it stays empty, every call
     * repeats the lookup.
     */
    private String                interstitialId;
    /**
     * Lazily filled from the manifest by getAppId, with the same retry-while-empty behaviour as
     * interstitialId.
     */
    private String                appId;
    /**
     * True from the moment init starts a load until the first load result arrives. The listener
     * ignores results while it is false, so each request reports success or failure at most once.
     */
    private boolean               interstitialLoading = false;

    // 激励视频  必须保证半屏的key为A18  以及激励视频key就是A18后面加 _2
    private RewardedVideoAd       rewardedVideoAd;
    /**
     * Cached manifest value from getRewardedId; while it is empty, the lookup is repeated.
     */
    private String                rewardedId;
    /**
     * Gates the rewarded load callbacks the same way interstitialLoading gates the interstitial
     * ones.
     */
    private boolean               rewardedLoading     = false;
    private IRewardedVideo.Callback rewardedCallback;
    /**
     * Set by onRewarded and read on close; showRv clears it first so a reward from an earlier
     * showing is not carried into the next one.
     */
    private boolean               rewardedEarned;


    /**
     * Config-driven wrappers keyed by unit id; a second initAd call for the same unit reuses and
     * reloads the existing wrapper rather than creating a new one.
     */
    private Map<String, InterstitialAdWrapper> formatTwoAds  = new HashMap<>();
    private Map<String, NativeAdWrapper>       formatFourAds = new HashMap<>();
    private Map<String, SplashAdWrapper>       formatFiveAds = new HashMap<>();


    /**
     * Returns true only when both the manifest-derived interstitial id and the app id are
     * non-empty; either value, once found, stays cached in its field.
     */
    @Override
    public boolean check() {
        String interstitialId = getInterstitialId();
        String appId = getAppId();
        return !TextUtils.isEmpty(interstitialId) && !TextUtils.isEmpty(appId);
    }

    /**
     * Only format "2" (interstitial) and "5" (splash) are handled; any other format reports
     * failure through the callback and returns before any SDK call.
     */
    @Override
    public void init(final IInterstitialCallback callback, String format, final String appId, final String unitId) {
        this.interstitialCallback = callback;
        this.interstitialKey = unitId;
        if (!TextUtils.equals("2", format)
                && !TextUtils.equals("5", format)) {
            String msg = "\u65e0\u5bf9\u5e94\u5e7f\u544a\u7c7b\u578b:" + format;
            callback.sendUmAdKey(PLATFORM_TAG, msg);
            callback.loadFailure("Admob_" + unitId, msg);
            return;
        }
        // The appId argument is later passed to SDK initialize and unitId is used as the ad unit.
        // If either is empty, both are replaced with manifest values and a failure is reported,
        // but loading still continues with those values.
        String temp_key = appId;
        String temp_app = unitId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            temp_key = getInterstitialId();
            temp_app = getAppId();
            callback.loadFailure("Admob_" + temp_app, "ID is empty");
            callback.sendUmAdKey(PLATFORM_TAG, "key\u4e3a\u7a7a");
        } else {
            callback.sendUmAdKey(PLATFORM_TAG, "\u6b63\u5e38");
        }
        LogUtil.inter("Admob init:" + temp_key + "==" + temp_app);
        // Splash loading is handed to the AdMobHelper singleton against the main activity;
        // isLoaded and show later query that helper by tag.
        if ("5".equals(format)) {
            final String splash_key = temp_key;
            final String app_id = temp_app;
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    initAdSdk(splash_key);
                    AdMobHelper.getInstance().loadSplashAd(App.get().mainActivity, splash_key, app_id, callback);
                }
            });
        } else {
            // Set before the task is posted so the listener accepts the result of this particular
            // load.
            interstitialLoading = true;
            final String inter_key = temp_key;
            final String app_id = temp_app;
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    initAdSdk(inter_key);
                    loadInterstitial(app_id);
                }
            });
        }
    }

    /**
     * Creates a fresh ad with the application context, then on a posted task attaches the listener
     * and starts the load. The captured id is reported in every callback.
     */
    private void loadInterstitial(final String id) {
        interstitialAd = new InterstitialAd(App.get());
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtil.inter("Admob onAdClicked");
                        if (interstitialCallback != null) {
                            interstitialCallback.sendClickCb(PLATFORM_TAG, id);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtil.inter("Admob onAdClosed");
                        if (interstitialCallback != null) {
                            interstitialCallback.sendCloseCb(PLATFORM_TAG, id);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        LogUtil.inter("Admob onAdFailedToLoad:" + i);
                        // A result arriving after the flag was cleared is dropped, so a late or
                        // repeated failure cannot reach the host a second time.
                        if (!interstitialLoading) {
                            return;
                        }
                        interstitialLoading = false;
                        if (interstitialCallback != null) {
                            // The SDK error code is forwarded as its decimal string, for example 3
                            // becomes "3".
                            interstitialCallback.loadFailure("Admob_" + id, i + "");
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        LogUtil.inter("Admob onAdImpression");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        LogUtil.inter("Admob onAdLeftApplication");
                    }

                    @Override
                    public void onAdLoaded() {
                        LogUtil.inter("Admob onAdLoaded");
                        if (!interstitialLoading) {
                            return;
                        }
                        interstitialLoading = false;
                        if (interstitialCallback != null) {
                            interstitialCallback.loadSuccess(PLATFORM_TAG, id);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        LogUtil.inter("Admob onAdOpened");
                        if (interstitialCallback != null) {
                            interstitialCallback.sendShowCb(PLATFORM_TAG, id);
                        }
                    }
                });

                // Each request is marked child-directed and carries an under-age-of-consent flag
                // through an AdMobAdapter extras bundle; the rewarded request uses the same
                // settings.
                Bundle extras = new Bundle();
                extras.putBoolean("tag_for_under_age_of_consent", true);
                interstitialAd.setAdUnitId(id);
                interstitialAd.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true)
                                                             .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                                             .build());
            }
        });
    }

    /**
     * Looks up the manifest value by the substring key and caches it once it is non-empty.
     */
    private String getInterstitialId() {
        if (TextUtils.isEmpty(interstitialId)) {
            interstitialId = ManifestUtil.getValueWithSubString("A18");
        }
        return interstitialId;
    }

    /**
     * Uses key "A18_2", following the rule in the field comment above.
     */
    private String getRewardedId() {
        if (TextUtils.isEmpty(rewardedId)) {
            rewardedId = ManifestUtil.getValueWithSubString("A18_2");
        }
        return rewardedId;
    }

    /**
     * Initializes the SDK with the application context and the given id; both the init and initAd
     * paths call it before loading.
     */
    private void initAdSdk(String appId) {
        MobileAds.initialize(App.get(), appId);
    }

    private String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            appId = ManifestUtil.getValueWithSubString("A20");
        }
        return appId;
    }


    // =================================================   激励视频相关  ================================================


    private void initRewardedVideo(final String id) {
        // Takes the SDK's rewarded instance for the main activity and installs a listener. The
        // listener captures id, so every callback reports the unit passed to initRv.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(App.get().mainActivity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                LogUtil.biapLog("rv admob onRewarded");
                rewardedEarned = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.biapLog("rv admob onRewardedVideoAdClosed");
                if (rewardedCallback != null) {
                    // A close is always reported with the earned flag; a cancel is added only when
                    // no reward was granted. The flag is then reset for the next showing.
                    rewardedCallback.sendClose(PLATFORM_TAG, id, rewardedEarned);
                    // 取消的时候回调
                    if (!rewardedEarned) {
                        rewardedCallback.sendCancelAd(PLATFORM_TAG, id);
                    }
                }
                rewardedEarned = false;
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                LogUtil.biapLog("rv admob onRewardedVideoAdFailedToLoad");
                // Late results are ignored once rewardedLoading is false, giving at most one load
                // outcome per initRv.
                if (!rewardedLoading) {
                    return;
                }
                rewardedLoading = false;
                if (rewardedCallback != null) {
                    rewardedCallback.loadFailure(PLATFORM_TAG, id, i + "");
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                LogUtil.biapLog("rv admob onRewardedVideoAdLeftApplication");
                // Leaving the application is reported to the host as a click.
                if (rewardedCallback != null) {
                    rewardedCallback.sendClick(PLATFORM_TAG, id);
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.biapLog("rv admob onRewardedVideoAdLoaded");
                if (!rewardedLoading) {
                    return;
                }
                rewardedLoading = false;
                if (rewardedCallback != null) {
                    rewardedCallback.loadSuccess(PLATFORM_TAG, id);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                LogUtil.biapLog("rv admob onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.biapLog("rv admob onRewardedVideoCompleted");
            }

            @Override
            public void onRewardedVideoStarted() {
                LogUtil.biapLog("rv admob onRewardedVideoStarted");

            }
        });

    }

    /**
     * Does nothing if initRewardedVideo has not yet created the instance.
     */
    private void loadRewardedVideo(final String id) {
        if (rewardedVideoAd != null) {
            Bundle extras = new Bundle();
            extras.putBoolean("tag_for_under_age_of_consent", true);
            rewardedVideoAd.loadAd(id, new AdRequest.Builder().tagForChildDirectedTreatment(true).addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
        }
    }

    /**
     * Requires both the interstitial id ("A18") and the rewarded id ("A18_2") from the manifest;
     * the app id is not checked here.
     */
    @Override
    public boolean checkRv() {
        //检测插屏
        String interstitialId = getInterstitialId();
        //检测激励视频
        String rewardedId = getRewardedId();
        return !TextUtils.isEmpty(interstitialId) && !TextUtils.isEmpty(rewardedId);
    }


    @Override
    public void initRv(IRewardedVideo.Callback callback, String format_tag, String key, String id) {
        this.rewardedCallback = callback;
        // Only format "4" is accepted on the rewarded path; any other format fails immediately.
        if (!TextUtils.equals("4", format_tag)) {
            if (rewardedCallback != null) {
                rewardedCallback.loadFailure(PLATFORM_TAG, id, "\u65e0\u5bf9\u5e94\u5e7f\u544a\u7c7b\u578b:" + format_tag);
            }
            return;
        }
        String temp_key = key;
        String temp_id = id;
        // An empty key or id falls back to the manifest values. Unlike init, this path reports no
        // failure when it falls back.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(id)) {
            temp_key = getInterstitialId();
            temp_id = getRewardedId();
        }
        rewardedLoading = true;
        final String inter_key = temp_key;
        final String app_id = temp_id;
        // The order matters: loadRewardedVideo is a no-op while rewardedVideoAd is null, so
        // initRewardedVideo must run first within the same task.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(App.get(), inter_key);
                initRewardedVideo(app_id);
                loadRewardedVideo(app_id);
            }
        });
        // This runs right away, before the posted task, so the log can appear before the SDK is
        // initialized.
        LogUtil.biapLog("rv admob init " + temp_key + " " + temp_id);
    }

    /**
     * 是否已加载
     */
    @Override
    public boolean isRvLoaded(String tag) {
        // An exception from the SDK is treated as not loaded, and the method returns false.
        boolean isLoaded = false;
        try {
            if (rewardedVideoAd != null) {
                isLoaded = rewardedVideoAd.isLoaded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.biapLog("rv admob isLoaded " + isLoaded);
        return isLoaded;
    }

    /**
     * 展示激励视频
     */
    @Override
    public void showRv(final String tag) {
        // Does nothing until initRv's posted task has created the instance. sendShow is fired
        // right after show() is called, not from an SDK callback.
        if (rewardedVideoAd != null) {
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedEarned = false;
                    rewardedVideoAd.show();
                    if (rewardedCallback != null) {
                        rewardedCallback.sendShow(PLATFORM_TAG, tag);
                    }
                }
            });
        }
    }

    @Override
    public boolean isLoaded(String adKey) {
        try {
            // The splash ad is checked first through the helper. Only when it is not loaded and
            // the tag equals interstitialKey is the interstitial asked; for example, tag "X" with
            // interstitialKey "X" returns interstitialAd.isLoaded().
            if (AdMobHelper.getInstance().isSplashLoaded(adKey)){
                return true;
            }
            if (TextUtils.equals(interstitialKey,adKey)) {
                if (interstitialAd != null) {
                    return interstitialAd.isLoaded();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void show(final String tag) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A splash known to the helper takes precedence over the interstitial; a tag that
                // matches neither shows nothing.
                if (AdMobHelper.getInstance().hasSplashAd(tag)) {
                    AdMobHelper.getInstance().showSplashAd();
                } else if (TextUtils.equals(interstitialKey, tag)) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public boolean initAd(AdConfigItemBean model, IAdvertising.Callback callBack) {
        // Checks run in order: the format first, then both ids, then the SDK is initialized and
        // the request is sent to the wrapper for that format. Returns true once a wrapper load has
        // started.
        if (!checkAd(model)) {
            String s = "\u65e0\u5bf9\u5e94\u5e7f\u544a\u7c7b\u578b:" + model.getAdFormat();
            callBack.sendUmAdKey(model, "\u65e0\u5bf9\u5e94\u5e7f\u544a\u7c7b\u578b:" + model.getAdFormat());
            callBack.loadFailure(model, s);
            return false;
        }
        // Here a missing id aborts the request, unlike init, which falls back to manifest values.
        if (TextUtils.isEmpty(model.getAdAppId()) || TextUtils.isEmpty(model.getAdUnitId())) {
            callBack.loadFailure(model, "ID is empty");
            callBack.sendUmAdKey(model, "key\u4e3a\u7a7a");
            return false;
        }
        callBack.sendUmAdKey(model, "\u6b63\u5e38");
        initAdSdk(model.getAdAppId());
        if (TextUtils.equals(model.getAdFormat(), "2")) {
            // The wrapper is fetched or created, loaded, then stored; putting back an existing
            // wrapper leaves the map unchanged.
            InterstitialAdWrapper adWrapper = formatTwoAds.get(model.getAdUnitId());
            if (adWrapper == null) {
                adWrapper = new InterstitialAdWrapper();
            }
            adWrapper.load(model, callBack);
            formatTwoAds.put(model.getAdUnitId(), adWrapper);
            return true;
        }
        // Format "4" loads a native wrapper on this path, while on the legacy path the same code
        // selects rewarded video in initRv.
        if (TextUtils.equals(model.getAdFormat(), "4")) {
            NativeAdWrapper adWrapper = formatFourAds.get(model.getAdUnitId());
            if (adWrapper == null) {
                adWrapper = new NativeAdWrapper();
            }
            adWrapper.load(model, callBack);
            formatFourAds.put(model.getAdUnitId(), adWrapper);
            return true;
        }
        if (TextUtils.equals(model.getAdFormat(), "5")) {
            SplashAdWrapper splashAdWrapper = formatFiveAds.get(model.getAdUnitId());
            if (splashAdWrapper == null) {
                splashAdWrapper = new SplashAdWrapper();
            }
            splashAdWrapper.load(model, callBack);
            formatFiveAds.put(model.getAdUnitId(), splashAdWrapper);
            return true;
        }
        return false;
    }

    /**
     * Accepts exactly the formats that initAd, isLoaded and show dispatch on: "2", "4" and "5".
     */
    @Override
    public boolean checkAd(AdConfigItemBean model) {
        /*校验广告类型是否受支持*/
        if (TextUtils.equals(model.getAdFormat(), "2") || TextUtils.equals(model.getAdFormat(), "4") || TextUtils.equals(model.getAdFormat(), "5")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isLoaded(AdConfigItemBean model) {
        // Returns false for an unknown format or for a unit that initAd never stored.
        if (TextUtils.equals(model.getAdFormat(), "2")) {
            InterstitialAdWrapper adWrapper = formatTwoAds.get(model.getAdUnitId());
            if (adWrapper != null) {
                return adWrapper.isLoaded();
            }
        } else if (TextUtils.equals(model.getAdFormat(), "4")) {
            NativeAdWrapper adWrapper = formatFourAds.get(model.getAdUnitId());
            if (adWrapper != null) {
                return adWrapper.isLoaded();
            }
        } else if (TextUtils.equals(model.getAdFormat(), "5")) {
            SplashAdWrapper adWrapper = formatFiveAds.get(model.getAdUnitId());
            if (adWrapper != null) {
                return adWrapper.isLoaded();
            }
        }
        return false;
    }

    @Override
    public boolean show(AdConfigItemBean model) {
        // Returns the wrapper's own result; false when the format is unknown or no wrapper exists
        // for the unit.
        if (TextUtils.equals(model.getAdFormat(), "2")) {
            InterstitialAdWrapper adWrapper = formatTwoAds.get(model.getAdUnitId());
            if (adWrapper != null) {
                return adWrapper.show();
            }
        } else if (TextUtils.equals(model.getAdFormat(), "4")) {
            NativeAdWrapper adWrapper = formatFourAds.get(model.getAdUnitId());
            if (adWrapper != null) {
                return adWrapper.show();
            }
        } else if (TextUtils.equals(model.getAdFormat(), "5")) {
            SplashAdWrapper splashAdWrapper = formatFiveAds.get(model.getAdUnitId());
            if (splashAdWrapper != null) {
                return splashAdWrapper.show();
            }
        }
        return false;
    }


}

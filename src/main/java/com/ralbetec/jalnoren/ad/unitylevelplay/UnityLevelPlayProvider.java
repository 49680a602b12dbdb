/*
 * Initializes IronSource LevelPlay mediation for the ad layer and maps ad parameters to the
 * banner, interstitial and reward-video helper classes. The app-key init starts a 30-second
 * timeout. It can then start the ad quality SDK, and it registers an impression listener, sets
 * metadata and consent, and initializes IronSource. The completion callback cancels the timeout
 * and reports success; if the timeout fires, it marks the key inited and reports failure. A static
 * map lets helpers register by ad instance id to receive revenue from impressions.
 */
package com.ralbetec.jalnoren.ad.unitylevelplay;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.ironsource.IronSourceProvider;
import com.ralbetec.jalnoren.ad.unitylevelplay.helper.UnityLevelPlayBannerHelper;
import com.ralbetec.jalnoren.ad.unitylevelplay.helper.UnityLevelPlayInterstitialHelper;
import com.ralbetec.jalnoren.ad.unitylevelplay.helper.UnityLevelPlayRewardVideoHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Class: {@link UnityLevelPlayProvider}
 * Description: UnityLevelPlay 初始化类
 */
public class UnityLevelPlayProvider extends BaseAdProvider {

    /**
     * Shared by all helpers and keyed by ad instance id; the impression listener looks up each
     * impression's id here to pass its revenue on, and a second put with the same id replaces the
     * earlier callback.
     */
    private final static Map<String, IronSourceProvider.IShowRevenue> showRevenueMap = new HashMap<>();

    /**
     * A null callback is ignored, so nothing is stored for that id.
     */
    public static void addShowRevenueCallback(String adId, IronSourceProvider.IShowRevenue showRevenueCallback) {
        if (showRevenueCallback != null) {
            showRevenueMap.put(adId, showRevenueCallback);
        }
    }

    /**
     * Removal goes by id alone; the callback argument only decides whether removal happens, and a
     * null callback leaves the entry in place.
     */
    public static void removeShowRevenueCallback(String adId, IronSourceProvider.IShowRevenue showRevenueCallback) {
        if (showRevenueCallback != null) {
            showRevenueMap.remove(adId);
        }
    }

    @Override
    public String getVersion() {
        return "8.2.1";
    }

    @Override
    public Class getHelperClass(Context context, AdParam.Base param) {
        // Any nonzero hybrid type gets no helper; otherwise the parameter's subtype picks the
        // helper class, and unsupported subtypes also get null.
        if (param.getHybridType() != 0) {
            return null;
        }
        if (param instanceof AdParam.Banner) {
            return UnityLevelPlayBannerHelper.class;
        } else if (param instanceof AdParam.Interstitial) {
            return UnityLevelPlayInterstitialHelper.class;
        } else if (param instanceof AdParam.RewardVideo) {
            return UnityLevelPlayRewardVideoHelper.class;
        }
        return null;
    }

    @Override
    public void init(@NonNull Context context, @NonNull AdConfig config) {

    }

    @Override
    public void init(@NonNull Context context, Activity activity, @NonNull final String appKey, final String testDeviceId, final IInitCallback callback) {
        // Runs after 30000 ms unless removed first; it marks the key inited and, only when a
        // callback is given, records status 4 with a timeout message and reports failure.
        final Runnable timeoutRunnable = () -> {
            setInited(appKey);
            if (callback != null) {
                mInitStatus = 4;
                mInitFailMessage = "初始化错误 超时";
                callback.onFail();
            }
        };
        ThreadHelper.postWorkHandleThread(timeoutRunnable, 30000L);
        try {
            setIniting();
            // Exceptions while starting the ad quality SDK are caught here, so they do not stop
            // the IronSource setup below.
            try {
                if (GlobalParam.isAdQualitySDKSwitch) {
                    ISAdQualityConfig.Builder adQualityConfigBuilder = new ISAdQualityConfig.Builder();
                    adQualityConfigBuilder.setAdQualityInitListener(new ISAdQualityInitListener() {
                        @Override
                        public void adQualitySdkInitFailed(ISAdQualityInitError isAdQualityInitError, String message) {
                            LogUtil.e(() -> "adQualitySdkInitFailed " + isAdQualityInitError + " message: " + message);
                        }

                        @Override
                        public void adQualitySdkInitSuccess() {
                            LogUtil.i(() -> "adQualitySdkInitSuccess AdQualityInitListener ");
                        }
                    });
                    adQualityConfigBuilder.setLogLevel(ISAdQualityLogLevel.INFO);
                    // Test mode follows the debug flag of the global ad config.
                    adQualityConfigBuilder.setTestMode(JalnoRenAd.getInstance().getAdConfig().isDebug());
                    ISAdQualityConfig adQualityConfig = adQualityConfigBuilder.build();
                    IronSourceAdQuality.getInstance().initialize(context, testDeviceId, adQualityConfig);
                }
            } catch (Exception e) {
            }
            IronSource.addImpressionDataListener(new ImpressionDataListener() {
                @Override
                public void onImpressionSuccess(ImpressionData impressionData) {
                    // Impressions with no data, or whose instance id has no registered callback,
                    // are ignored; otherwise the revenue is passed on as reported, which may be
                    // null.
                    if (impressionData == null) {
                        return;
                    }
                    Double revenue = impressionData.getRevenue();
                    String instanceId = impressionData.getInstanceId();
                    if (instanceId != null && showRevenueMap.containsKey(instanceId)) {
                        IronSourceProvider.IShowRevenue showRevenue = showRevenueMap.get(instanceId);
                        showRevenue.callback(revenue);
                    }
                }
            });
            // These metadata values and the consent flag are set before either init call below.
            IronSource.setMetaData("AdMob_TFCD", "true");
            IronSource.setMetaData("AdMob_TFUA", "true");
            IronSource.setMetaData("is_deviceid_optout", "true");
            IronSource.setMetaData("is_child_directed", "true");
            IronSource.setMetaData("do_not_sell", "true");
            IronSource.setConsent(false);
            IronSource.init(context, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
            // The completion listener removes the pending timeout so it cannot later report
            // failure, then marks the key inited and reports success.
            IronSource.init(context, appKey, () -> {
                if (timeoutRunnable != null) {
                    ThreadHelper.removeWorkHandleThread(timeoutRunnable);
                }
                setInited(appKey);
                if (callback != null) {
                    callback.onSuccess();
                }
            });
        } catch (Exception e) {
            // An exception anywhere in the setup cancels the timeout and reports failure with
            // status 4 and the stack trace in the message.
            LogUtil.e(() -> "UnityLevelPlayProvider init", e);
            ThreadHelper.removeWorkHandleThread(timeoutRunnable);
            mInitStatus = 4;
            mInitFailMessage = "初始化错误 " + StackTraceUtil.getString(e);
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    @Override
    public void updatePersonalData(boolean isOpen) {

    }

}

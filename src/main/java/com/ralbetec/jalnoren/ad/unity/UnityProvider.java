/*
 * Registers Unity Ads as an ad provider: it maps ad requests to the Unity helper classes and
 * starts the Unity Ads SDK. Initialization marks the provider as initializing and arms a 30-second
 * timeout on the work-handle thread. It then writes privacy metadata on a worker thread and calls
 * UnityAds.initialize. SDK success, SDK failure and a thrown exception each remove the timeout;
 * every failure path sets mInitStatus to 4 with a message and calls initCallback.onFail.
 */
package com.ralbetec.jalnoren.ad.unity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.unity.helper.UnityBannerHelper;
import com.ralbetec.jalnoren.ad.unity.helper.UnityInterstitialHelper;
import com.ralbetec.jalnoren.ad.unity.helper.UnityRewardVideoHelper;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

public class UnityProvider extends BaseAdProvider {

    /**
     * Only hybrid type 0 is supported, for interstitial, banner and rewarded video. Any other
     * hybrid type or ad format yields null.
     */
    @Override
    public Class getHelperClass(Context context, AdParam.Base adParam) {
        if (adParam instanceof AdParam.Interstitial) {
            if (adParam.getHybridType() == 0) {
                return UnityInterstitialHelper.class;
            }
        } else if (adParam instanceof AdParam.Banner) {
            if (adParam.getHybridType() == 0) {
                return UnityBannerHelper.class;
            }
        } else if (adParam instanceof AdParam.RewardVideo) {
            if (adParam.getHybridType() == 0) {
                return UnityRewardVideoHelper.class;
            }
        }
        return null;
    }

    /**
     * Does nothing if the configured game id is already recorded as inited, or if the id is empty
     * or null. Otherwise it passes the id, with an empty key, to the three-argument init overload.
     */
    @Override
    public void init(@NonNull Context context, @NonNull AdConfig adConfig) {
        if (isInited(adConfig.getUnityAdsGameId())) {
            return;
        }
        if (!TextUtils.isEmpty(adConfig.getUnityAdsGameId())) {
            init(context, adConfig.getUnityAdsGameId(), "");
        }
    }

    @Override
    public void init(@NonNull Context context, Activity activity, @NonNull String appId, String appKey, IInitCallback initCallback) {
        setIniting();
        // Timeout path: after 30 seconds it records appId through setInited, then marks the init
        // as failed with status 4 and reports onFail.
        Runnable runnable = () -> {
            setInited(appId);
            mInitStatus = 4;
            mInitFailMessage = "初始化 Unity Ads 错误: 30s超时";
            if (initCallback != null) {
                initCallback.onFail();
            }
        };
        ThreadHelper.postWorkHandleThread(runnable, 1000 * 30);
        ThreadHelper.postWorkThread(() -> {
            try {
                boolean isDebug = JalnoRenAd.getInstance().getAdConfig().isDebug();
                // The application context is handed to the SDK instead of the passed context,
                // which may be an Activity.
                Context realContext = context.getApplicationContext();

                // Three separate MetaData objects are committed before initialize: privacy mode
                // "app", then privacy consent and GDPR consent, both set to false.
                MetaData gdprMetaData = new MetaData(realContext);
                gdprMetaData.set("privacy.mode", "app");
                gdprMetaData.commit();

                MetaData privacyMetaData = new MetaData(realContext);
                privacyMetaData.set("privacy.consent", false);
                privacyMetaData.commit();

                MetaData privacyMetaData2 = new MetaData(realContext);
                privacyMetaData2.set("gdpr.consent", false);
                privacyMetaData2.commit();


                // The SDK's debug mode follows the debug flag in the current ad config.
                UnityAds.initialize(realContext, appId, isDebug, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        // Removing the timeout first keeps it from later reporting a failure for
                        // an init that succeeded.
                        ThreadHelper.removeWorkHandleThread(runnable);
                        setInited(appId);
                        if (initCallback != null) {
                            initCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                        ThreadHelper.removeWorkHandleThread(runnable);
                        mInitStatus = 4;
                        mInitFailMessage = "初始化错误 " + error.name() + ", " + message;
                        if (initCallback != null) {
                            initCallback.onFail();
                        }
                    }
                });
            } catch (Exception e) {
                // A synchronous exception from the metadata writes or from initialize is handled
                // like an SDK failure, with the stack trace as the message.
                ThreadHelper.removeWorkHandleThread(runnable);
                LogUtil.e(() -> "UnityProvider init", e);
                mInitStatus = 4;
                mInitFailMessage = "初始化错误 " + StackTraceUtil.getString(e);
                if (initCallback != null) {
                    initCallback.onFail();
                }
            }
        });
    }

    /**
     * Reports the version string of the linked Unity Ads SDK.
     */
    @Override
    public String getVersion() {
        return UnityAds.getVersion();
    }

    @Override
    public void updatePersonalData(boolean isPersonalData) {

    }
}

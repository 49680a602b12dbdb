/*
 * Connects the InMobi SDK to the ad framework: getHelperClass picks a helper class for each ad
 * request type, and the init methods start the SDK once per app id. The five-argument init marks
 * the provider as initializing, posts a 30-second timeout task on the work thread, then calls
 * InMobiSdk.init. Completion, error, exception or timeout each report to the callback. The
 * completion and exception paths remove the timeout task. Failures set mInitStatus to 4 together
 * with a message.
 */
package com.ralbetec.jalnoren.ad.inmobi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.inmobi.helper.InmobiBannerHelper;
import com.ralbetec.jalnoren.ad.inmobi.helper.InmobiInterstitialHelper;
import com.ralbetec.jalnoren.ad.inmobi.helper.InmobiNativeHelper;
import com.ralbetec.jalnoren.ad.inmobi.helper.InmobiRewardVideoHelper;
import com.ralbetec.jalnoren.ad.inmobi.helper.hybrid.InmobiInterstitialHybridNativeHelper;

import org.json.JSONObject;

public class InmobiProvider extends BaseAdProvider {

    @Override
    public Class getHelperClass(Context context, AdParam.Base adParam) {
        if (adParam instanceof AdParam.Banner) {
            // Banner has a helper only for hybrid type 0; any other hybrid type returns null, as
            // do unmatched ad types at the end.
            return adParam.getHybridType()==0? InmobiBannerHelper.class : null;
        } else if (adParam instanceof AdParam.RewardVideo) {
            return InmobiRewardVideoHelper.class;
        }else if (adParam instanceof AdParam.Interstitial) {
            // Hybrid type 1 serves an interstitial through a native-ad helper; types other than 0
            // and 1 return null.
            switch (adParam.getHybridType()){
                case 0: return InmobiInterstitialHelper.class;
                case 1: return InmobiInterstitialHybridNativeHelper.class;
                default: return null;
            }

        }  else if (adParam instanceof AdParam.Native) {
            return InmobiNativeHelper.class;
        }
        return null;
    }

    @Override
    public void init(@NonNull Context context, @NonNull AdConfig adConfig) {
        // Returns early if the provider is already initialized for this app id, and an empty id
        // skips init entirely.
        if (isInited(adConfig.getInmobinAppId())) {
            return;
        }
        if (!TextUtils.isEmpty(adConfig.getInmobinAppId())) {
            // Calls the three-argument overload with the app id and an empty third argument.
            init(context, adConfig.getInmobinAppId(), "");
        }
    }

    @Override
    public void init(@NonNull Context context, Activity activity, @NonNull final String appId, final String appKey, final IInitCallback initCallback) {
        // Timeout task: if the SDK has not answered within 30*1000 ms, it marks appKey as inited
        // and, when a callback exists, reports failure with a timeout message.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setInited(appKey);
                if (initCallback != null) {
                    mInitStatus=4;
                    mInitFailMessage="初始化错误 超时";
                    initCallback.onFail();
                }
            }
        };
        // The task is posted before init so that a hung SDK still produces a callback; the
        // completion listener and the catch block remove it so it cannot fire after a result.
        ThreadHelper.postWorkHandleThread(runnable, 30*1000);
        try {
            setIniting();
            // Debug configurations pass the GDPR consent fields; otherwise an empty JSONObject is
            // sent.
            JSONObject consent = new JSONObject();
            if(JalnoRenAd.getInstance().getAdConfig().isDebug()){
                consent.put("gdpr_consent_available", true);
                consent.put("gdpr", "0");
                consent.put("gdpr_consent", "");
            }

            InMobiSdk.init(context, appKey, consent,new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(@Nullable final Error error) {
                    LogUtil.i(()->"InmobiAdSdk onInitializationComplete");
                    if (null != runnable) {
                        ThreadHelper.removeWorkHandleThread(runnable);
                    }
                    if (error == null) {
                        // On success, the age-restricted flag is applied, the key is marked
                        // inited, and then the callback is told.
                        InMobiSdk.setIsAgeRestricted(true);
                        setInited(appKey);
                        if (initCallback != null) {
                            initCallback.onSuccess();
                        }
                    } else {
                        // Status and message are set only when a callback exists; without one, the
                        // error is just logged.
                        if (initCallback != null) {
                            mInitStatus=4;
                            mInitFailMessage="初始化错误 "+ StackTraceUtil.ex2String(error);
                            initCallback.onFail();
                        }
                        LogUtil.i(()->"InmobiAdSdk fail message:"+error.getMessage());
                    }
                }
            });
            if(JalnoRenAd.getInstance().getAdConfig().isDebug()){
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            }
        } catch (Exception e) {
            // Any exception from building the consent or calling InMobiSdk.init cancels the
            // timeout and reports failure at once; here the status is set even without a callback.
            LogUtil.e(()->"InmobiProvider init", e);
            ThreadHelper.removeWorkHandleThread(runnable);
            mInitStatus=4;
            mInitFailMessage="初始化错误 "+ StackTraceUtil.getString(e);
            if (initCallback != null) {
                initCallback.onFail();
            }
        }
    }

    @Override
    public String getVersion() {
        return InMobiSdk.getVersion();
    }


    @Override
    public void updatePersonalData(boolean isChildren) {
    }

}

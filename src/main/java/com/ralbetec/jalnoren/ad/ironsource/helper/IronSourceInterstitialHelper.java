/*
 * Adapts the IronSource demand-only interstitial API to the base interstitial helper's load, show,
 * pause, resume and destroy lifecycle. load checks the ad unit id and context, stores a listener
 * for the unit in a static map, makes one static dispatcher the SDK's listener and registers a
 * revenue callback. It then either reports an already ready unit as loaded or asks the SDK to load
 * it. SDK events reach the dispatcher, which finds the listener by unit id and turns each event
 * into base-class callbacks. show uses the unit id stored by load and keeps the activity so pause
 * and resume can be passed on.
 */
package com.ralbetec.jalnoren.ad.ironsource.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.ironsource.IronSourceProvider;
import com.ralbetec.jalnoren.ad.ironsource.util.IronSourceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * IronSource插屏Helper
 */
public class IronSourceInterstitialHelper extends BaseInterstitialHelper {

    /**
     * The SDK keeps one interstitial listener for all units, so each helper's listener is kept
     * here by ad unit id, which the SDK passes back as instanceId, and the shared listener below
     * forwards each event to the listener of its unit.
     */
    private static final Map<String, ISDemandOnlyInterstitialListener> sListeners = new HashMap<>();
    /**
     * Each method looks up the unit id the SDK passes in and forwards the event to the listener
     * stored for it. An event for an id with no stored listener is dropped.
     */
    private static final ISDemandOnlyInterstitialListener sListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String s) {
            ISDemandOnlyInterstitialListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onInterstitialAdReady(s);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String s, IronSourceError ironSourceError) {
            ISDemandOnlyInterstitialListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onInterstitialAdLoadFailed(s, ironSourceError);
            }
        }

        @Override
        public void onInterstitialAdOpened(String s) {
            ISDemandOnlyInterstitialListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onInterstitialAdOpened(s);
            }
        }

        @Override
        public void onInterstitialAdClosed(String s) {
            ISDemandOnlyInterstitialListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onInterstitialAdClosed(s);
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {
            ISDemandOnlyInterstitialListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onInterstitialAdShowFailed(s, ironSourceError);
            }
        }

        @Override
        public void onInterstitialAdClicked(String s) {
            ISDemandOnlyInterstitialListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onInterstitialAdClicked(s);
            }
        }
    };

    /**
     * 插屏ID
     */
    private String adId;
    /**
     * 当前Activity
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * 是否加载完成
     */
    private boolean isLoaded;
    /**
     * 收益回调
     */
    private IronSourceProvider.IShowRevenue mShowRevenue;

    public IronSourceInterstitialHelper(Context context) {
        super(context);
    }

    @Override
    protected void destroyAd() {
        // Unregisters the revenue callback that load added under the same unit id, so later
        // revenue for this unit no longer reaches this helper's ad unit.
        IronSourceProvider.removeShowRevenueCallback(adId, mShowRevenue);
        // Clearing the weak reference stops pause and resume from forwarding to the SDK after
        // destroy.
        if (mActivityRef != null) {
            mActivityRef.clear();
            mActivityRef = null;
        }
        isLoaded = false;
    }

    @Override
    public void load(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {
        // The listener callbacks set up below report through mParam and mListener, not through
        // this call's arguments.
        super.load(context, param, listener);

        adId = param.getAdUnitId();
        // A null or empty unit id ends load with a request failure before any request event,
        // listener registration or SDK call.
        if (TextUtils.isEmpty(adId)) {
            // 参数有问题，返回广告加载错误
            callbackRequestFail(param, listener, 50001);
            return;
        }
        // The SDK load call takes an Activity, so any other context ends load with a failure here.
        if (!(context instanceof Activity)) {
            // context非activity返回广告加载错误
            callbackRequestFail(param, listener, 50007);
            return;
        }
        // Reset before a new request so that isLoaded stays false until the SDK reports this unit
        // ready. The put below replaces any listener an earlier load stored under the same unit
        // id, so only the latest helper for an id receives its events.
        isLoaded = false;
        // 回调广告请求事件
        callbackRequest(param, listener);
        // 设置广告加载回调
        sListeners.put(adId, new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdLoadFailed(String s, IronSourceError ironSourceError) {
                // A null error is reported as code Integer.MIN_VALUE with an empty message.
                // Otherwise the SDK's code and message pass through
                // IronSourceUtil.handleErrorMessage.
                isLoaded = false;
                // 回调加载失败
                callbackRequestFail(mParam, mListener,
                        ironSourceError != null ? ironSourceError.getErrorCode() : Integer.MIN_VALUE,
                        ironSourceError != null ? IronSourceUtil.handleErrorMessage(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage()) : "");
            }

            @Override
            public void onInterstitialAdReady(String s) {
                isLoaded = true;
                // 回调广告加载完成
                callbackInterstitialLoad(mParam, mListener);
            }

            @Override
            public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {
                if (ironSourceError == null) {
                    // 无错误信息时回调渲染失败
                    callbackRenderFail(mParam, mListener, 50010);
                } else {
                    // 回调渲染失败
                    callbackRenderFail(mParam, mListener,
                            ironSourceError.getErrorCode(), IronSourceUtil.handleErrorMessage(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage()));
                }
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                // 回调广告点击事件
                callbackInterstitialClick(mParam, mListener);
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                // 回调广告关闭事件
                callbackInterstitialClose(mParam, mListener);
            }

            @Override
            public void onInterstitialAdOpened(String s) {
                // 回调广告显示事件
                callbackInterstitialShow(mParam, mListener);
            }
        });
        // Every load installs the same static dispatcher, so listeners of other units already in
        // the map keep receiving their events.
        IronSource.setISDemandOnlyInterstitialListener(sListener);
        // 设置收益回调
        mShowRevenue = revenue -> {
            // Revenue reported for this unit is cast to float and stored on the ad unit. With no
            // ad unit it is dropped.
            if (getAdUnit() != null) {
                getAdUnit().setShowRevenue((float) revenue);
            }
        };
        IronSourceProvider.addShowRevenueCallback(adId, mShowRevenue);
        // A unit that is already ready is reported loaded without a new request; the listener and
        // revenue callback above are set first, so its show events and revenue reach this helper.
        if (IronSource.isISDemandOnlyInterstitialReady(adId)) {
            isLoaded = true;
            // 回调广告加载完成
            callbackInterstitialLoad(param, listener);
            return;
        }
        // 调用接口加载广告
        IronSource.loadISDemandOnlyInterstitial((Activity) context, adId);
    }

    @Override
    public boolean isLoaded() {
        // True only while the flag is set and the SDK still reports the unit ready. The flag is
        // cleared by show and destroy, so a shown ad counts as not loaded even if the SDK still
        // says ready. A helper that never got a unit id returns false.
        return isLoaded && adId != null && IronSource.isISDemandOnlyInterstitialReady(adId);
    }

    @Override
    public void pause() {
        super.pause();
        // Forwards to IronSource.onPause only while the activity stored by show is still alive.
        // Before the first show nothing is forwarded.
        if (mActivityRef != null && mActivityRef.get() != null) {
            IronSource.onPause(mActivityRef.get());
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Mirrors pause, forwarding the stored activity to IronSource.onResume.
        if (mActivityRef != null && mActivityRef.get() != null) {
            IronSource.onResume(mActivityRef.get());
        }
    }

    @Override
    public boolean show(Activity activity, AdNativeBean adNativeBean) {
        // 检查是否能够显示广告
        if (checkShowLimit(activity, mParam, mListener, null)) {
            // A true result from checkShowLimit means the show is refused; the SDK is not called
            // and the stored activity and flag stay unchanged.
            return false;
        }
        // 调用接口展示广告
        IronSource.showISDemandOnlyInterstitial(adId);
        // Held weakly so the helper does not keep the activity alive after it finishes. Only pause
        // and resume read it.
        mActivityRef = new WeakReference<>(activity);
        // A shown interstitial is spent, so the helper reports not loaded until a new load gets a
        // ready event.
        isLoaded = false;
        return true;
    }
}

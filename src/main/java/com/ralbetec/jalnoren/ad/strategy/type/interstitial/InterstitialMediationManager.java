/*
 * Loads, shows, closes and destroys interstitial ads through the JalnoRenAd singleton for the base
 * mediation flow. loadAd runs the base load step, then registers an SDK listener that reports
 * request failures and loaded native beans to the caller's LoadListener. The same listener holds
 * an event listener, which show installs after looking up the listener for the same AdParam and
 * activity. Until then, show, click, close and render-fail callbacks are dropped. Debug logs print
 * the identity hash codes of the manager, the SDK listener and the event listener, so their
 * pairing across load and show can be matched in the logs.
 */
package com.ralbetec.jalnoren.ad.strategy.type.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

import java.util.List;

public class InterstitialMediationManager extends BaseMediationManager<AdParam.Interstitial> {

    public InterstitialMediationManager(Context context) {
        super(AdParam.Interstitial.class, context);
    }

    @Override
    protected void close(Context context, AdParam.Interstitial adParam) {
        JalnoRenAd.getInstance().closeInterstitial(context, adParam);
    }

    @Override
    public void destroy(Context context, AdParam.Interstitial adParam) {
        JalnoRenAd.getInstance().destroyInterstitial(context, adParam);
    }

    @Override
    protected boolean isLoaded(AdParam.Interstitial adParam) {
        // Uses the application context held by the base class, since no caller context is passed
        // in here.
        return JalnoRenAd.getInstance().isInterstitialLoaded(mApplicationContext, adParam);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        super.loadAd(context, param, loadListener);
        LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager loadAd InterstitialMediationManager:" + System.identityHashCode(this));
        IAdListener.InterstitialListener interstitialListener = new IAdListener.InterstitialListener() {
            // Null until show supplies an event listener. Every event callback below checks it, so
            // any event that arrives before show is dropped.
            private InterstitialAdEventListener mAdEventListener;

            @Override
            public void onRequest(AdProviderType providerType) {

            }

            @Override
            public void onRequestFail(AdProviderType providerType, int code, String msg) {
                LoadListener loadListener1 = loadListener;
                if (loadListener1 != null) {
                    // Wraps the SDK code as text under category "501", so code 7 gives
                    // getErrorCode("501", "7", msg). onFail and onFailAll below are not forwarded.
                    loadListener1.onFail(ErrorCode.getErrorCode("501", String.valueOf(code), msg));
                }
            }

            @Override
            public void onFail(AdProviderType providerType, int code, String msg) {

            }

            @Override
            public void onFailAll(int code, String msg) {

            }

            @Override
            public void onLoad(AdProviderType providerType, BAdInfo adInfo) {
                LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager onLoad InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this) + ",mAdEventListener:" + System.identityHashCode(mAdEventListener));
                LoadListener loadListener1 = loadListener;
                if (loadListener1 != null) {
                    // Unlike full video, interstitial loads pass the native beans taken from
                    // adInfo to the load listener.
                    List<AdNativeBean> adNativeBeanList = adInfo.getAdNativeBeanListForLoad();
                    loadListener1.onLoad(param, adNativeBeanList);
                }
            }

            @Override
            public void onShow(AdProviderType providerType, BAdInfo adInfo) {
                LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager onShow InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this) + ",mAdEventListener:" + System.identityHashCode(mAdEventListener));
                BaseAdEventListener adEventListener = mAdEventListener;
                if (adEventListener != null) {
                    adEventListener.onShow(adInfo);
                }
            }

            @Override
            public void onClick(AdProviderType providerType, BAdInfo adInfo) {
                BaseAdEventListener adEventListener = mAdEventListener;
                if (adEventListener != null) {
                    adEventListener.onClick(adInfo);
                }
            }

            @Override
            public void onClose(AdProviderType providerType, BAdInfo adInfo) {
                LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager onClose InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this) + ",mAdEventListener:" + System.identityHashCode(mAdEventListener));
                BaseAdEventListener adEventListener = mAdEventListener;
                if (adEventListener != null) {
                    adEventListener.onClose(adInfo);
                }
            }

            @Override
            public void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int code, String msg) {
                BaseAdEventListener adEventListener = mAdEventListener;
                if (adEventListener != null) {
                    // Render failures use category "312" with the SDK code as text, and they go to
                    // the event listener rather than the load listener.
                    adEventListener.onRenderFail(adInfo, ErrorCode.getErrorCode("312", String.valueOf(code), msg));
                }
            }

            @Override
            public void setAdEventListener(BaseAdEventListener baseAdEventListener) {
                // Requires an InterstitialAdEventListener; any other listener type throws
                // ClassCastException at this cast.
                this.mAdEventListener = (InterstitialAdEventListener) baseAdEventListener;
                // Logs the call stack under this placement's id, which traces the path that
                // attached the event listener.
                StackTraceUtil.printStack(mPlacementId);
                LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager setAdEventListener InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this) + ",mAdEventListener:" + System.identityHashCode(mAdEventListener) + ",interstitialListener:" + System.identityHashCode(this));
            }
        };
        LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager loadAd interstitialListener:" + System.identityHashCode(interstitialListener));
        // The cast assumes the base param is an Interstitial param. show later asks the SDK for
        // the listener tied to this param and the activity.
        JalnoRenAd.getInstance().loadInterstitial(context, (AdParam.Interstitial) param, interstitialListener);
    }

    @Override
    protected boolean show(Activity activity, AdParam.Interstitial adParam, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        // Unlike full video, the lookup also takes the activity. The event listener is attached
        // only when both it and the SDK listener found are non-null. The given native bean is
        // passed to the SDK's show, and its result is returned.
        IAdListener.InterstitialListener listener = JalnoRenAd.getInstance().getInterstitialListener(activity, adParam);
        LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager show InterstitialMediationManager " + System.identityHashCode(InterstitialMediationManager.this) + ",adEventListener:" + System.identityHashCode(adEventListener) + ",interstitialListener:" + System.identityHashCode(listener));
        if (listener != null && adEventListener != null) {
            listener.setAdEventListener(adEventListener);
        }
        return JalnoRenAd.getInstance().showInterstitial(activity, adParam, adEventListener, adNativeBean);
    }

    // 供外部类传递参数接口
    public boolean show(Activity activity, InterstitialAdEventListener adEventListener) {
        LogUtil.iP_debug(mPlacementId, () -> "InterstitialMediationManager show InterstitialMediationManager:" + System.identityHashCode(InterstitialMediationManager.this) + ",mAdEventListener:" + System.identityHashCode(adEventListener));
        // Narrows the listener to interstitial events and defers to the base class show. This is
        // the method that InterstitialAdLoadLoadManager.show calls.
        return super.show(activity, adEventListener);
    }
}

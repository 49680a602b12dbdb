/*
 * Loads and shows full-screen video ads through the JalnoRenAd singleton for the base mediation
 * flow. loadAd first runs the base load step. It then registers an SDK listener whose
 * request-failure and load callbacks go to the caller's LoadListener. That listener also holds an
 * event listener, which stays null until show finds the listener for the same AdParam and hands
 * one over. Only after that do show, skip, video-cached, click, close and render-fail callbacks
 * reach the caller. destroy and isLoaded pass straight to the SDK.
 */
package com.ralbetec.jalnoren.ad.strategy.type.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

/**
 * Full-screen video flavour of the mediation manager; it wires the JalnoRenAd full-video calls into
 * the base load/show flow and forwards SDK callbacks to the load listener and to the event
 * listener set at show time.
 */
public class FullVideoMediationManager extends BaseMediationManager<AdParam.FullVideo> {

    public FullVideoMediationManager(Context context) {
        super(AdParam.FullVideo.class, context);
    }

    @Override
    protected void close(Context context, AdParam.FullVideo adParam) {

    }

    @Override
    public void destroy(Context context, AdParam.FullVideo adParam) {
        JalnoRenAd.getInstance().destroyFullVideo(context, adParam);
    }

    @Override
    protected boolean isLoaded(AdParam.FullVideo adParam) {
        // Uses the application context held by the base class, since no caller context is passed
        // in here.
        return JalnoRenAd.getInstance().isFullVideoLoaded(mApplicationContext, adParam);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        super.loadAd(context, param, loadListener);
        IAdListener.FullVideoListener fullVideoListener = new IAdListener.FullVideoListener() {

            // Holds the event listener for this load. It stays null until show passes one in, and
            // the null checks below drop any callback that arrives earlier.
            private FullVideoAdEventListener mAdEventListener;

            @Override
            public void onRequest(AdProviderType providerType) {

            }

            @Override
            public void onRequestFail(AdProviderType providerType, int code, String msg) {
                // Reads the captured load listener once and null-checks it. A request failure is
                // wrapped under the fixed category "501" with the SDK code as text, so code 4
                // becomes getErrorCode("501", "4", msg).
                LoadListener loadListener1 = loadListener;
                if(loadListener1 != null) {
                    loadListener1.onFail(ErrorCode.getErrorCode("501", String.valueOf(code), msg));
                }
            }

            // Per-provider failures and the all-failed signal are not forwarded. Only
            // onRequestFail reports a failure to the load listener.
            @Override
            public void onFail(AdProviderType providerType, int code, String msg) {

            }

            @Override
            public void onFailAll(int code, String msg) {

            }

            @Override
            public void onLoad(AdProviderType providerType) {
                LoadListener loadListener1 = loadListener;
                if(loadListener1 != null) {
                    // Full-video loads report no native beans, so the list handed on is null.
                    loadListener1.onLoad(param, null);
                }
            }

            @Override
            public void onShow(AdProviderType providerType, BAdInfo adInfo) {
                BaseAdEventListener adEventListener = mAdEventListener;
                if(adEventListener != null) {
                    adEventListener.onShow(adInfo);
                }
            }

            @Override
            public void onSkip(AdProviderType providerType, BAdInfo adInfo) {
                FullVideoAdEventListener adEventListener = mAdEventListener;
                if(adEventListener != null) {
                    adEventListener.onSkip(adInfo);
                }
            }

            @Override
            public void onVideoCached(AdProviderType providerType, BAdInfo adInfo) {
                FullVideoAdEventListener adEventListener = mAdEventListener;
                if(adEventListener != null) {
                    adEventListener.onVideoCached(adInfo);
                }
            }

            @Override
            public void onClick(AdProviderType providerType, BAdInfo adInfo) {
                BaseAdEventListener adEventListener = mAdEventListener;
                if(adEventListener != null) {
                    adEventListener.onClick(adInfo);
                }
            }

            @Override
            public void onClose(AdProviderType providerType, BAdInfo adInfo) {
                BaseAdEventListener adEventListener = mAdEventListener;
                if(adEventListener != null) {
                    adEventListener.onClose(adInfo);
                }
            }

            @Override
            public void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int code, String msg) {
                BaseAdEventListener adEventListener = mAdEventListener;
                if(adEventListener != null) {
                    // Render failures use category "312" with the SDK code as text, and they go to
                    // the event listener rather than the load listener.
                    adEventListener.onRenderFail(adInfo, ErrorCode.getErrorCode("312", String.valueOf(code), msg));
                }
            }

            @Override
            public void setAdEventListener(BaseAdEventListener baseAdEventListener) {
                // The cast requires show to be given a FullVideoAdEventListener; any other
                // BaseAdEventListener type throws ClassCastException here.
                this.mAdEventListener = (FullVideoAdEventListener) baseAdEventListener;
            }
        };
        // The cast assumes the base param passed in is a FullVideo param. show later asks the SDK
        // for the listener belonging to this same param.
        JalnoRenAd.getInstance().loadFullVideo(context, (AdParam.FullVideo)param, fullVideoListener);
    }


    @Override
    protected boolean show(Activity activity, AdParam.FullVideo adParam, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        // Fetches the SDK listener for this param. When both it and the caller's event listener
        // exist, the event listener is attached before the show call so that show-time callbacks
        // have a target. The result is whatever the SDK reports for the show attempt.
        IAdListener.BaseListener listener = JalnoRenAd.getInstance().getFullVideoListener(adParam);
        if (listener != null && adEventListener != null) {
            listener.setAdEventListener(adEventListener);
        }
        return JalnoRenAd.getInstance().showFullVideo(activity, adParam, adEventListener);
    }

    // 供外部类传递参数接口
    public boolean show(Activity activity, FullVideoAdEventListener adEventListener) {
        // Public entry that narrows the listener type to full-video events and defers to the base
        // class's show.
        return super.show(activity, adEventListener);
    }
}

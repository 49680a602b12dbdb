/*
 * Runs reward video requests for one load through JalnoRenAd and routes their callbacks. Load
 * results and request failures go to the base class's LoadListener. Show, click, close, reward,
 * skip, cache, completion and render-failure events go to the event listener attached at show
 * time. Showing first attaches that listener to the listener JalnoRenAd keeps for the param, then
 * asks JalnoRenAd to show the video.
 */
package com.ralbetec.jalnoren.ad.strategy.type.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

/**
 * Reward video requests of one load: network callbacks go to the load listener, and display and
 * reward events to the event listener given at show time.
 */
public class RewardVideoMediationManager extends BaseMediationManager<AdParam.RewardVideo> {

    public RewardVideoMediationManager(Context context) {
        super(AdParam.RewardVideo.class, context);
    }

    @Override
    protected void close(Context context, AdParam.RewardVideo param) {
        JalnoRenAd.getInstance().closeRewardVideo(context, param);
    }

    @Override
    public void destroy(Context context, AdParam.RewardVideo param) {
        JalnoRenAd.getInstance().destroyRewardVideo(context, param);
    }

    @Override
    protected boolean isLoaded(AdParam.RewardVideo param) {
        // The check uses the base class's application context.
        return JalnoRenAd.getInstance().isRewardVideoLoaded(mApplicationContext, param);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        // The base class handles the load first; the reward video request is sent afterwards.
        super.loadAd(context, param, loadListener);
        IAdListener.RewardVideoListener rewardListener = new IAdListener.RewardVideoListener() {
            private BaseAdEventListener mAdEventListener;

            @Override
            public void onRequestFail(AdProviderType providerType, int code, String msg) {
                // A request failure becomes an error built from "501" plus the network's code and
                // message. For example, code 3 with message "timeout" gives getErrorCode("501",
                // "3", "timeout").
                loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(code), msg));
            }

            @Override
            public void onLoad(AdProviderType providerType, BAdInfo adInfo) {
                loadListener.onLoad(param, adInfo.getAdNativeBeanListForLoad());
            }

            @Override
            public void onShow(AdProviderType providerType, BAdInfo adInfo) {
                // Every display event below is dropped while no event listener has been attached,
                // which is the case before the first show.
                if (mAdEventListener != null) mAdEventListener.onShow(adInfo);
            }

            @Override
            public void onClick(AdProviderType providerType, BAdInfo adInfo) {
                if (mAdEventListener != null) mAdEventListener.onClick(adInfo);
            }

            @Override
            public void onClose(AdProviderType providerType, BAdInfo adInfo) {
                if (mAdEventListener != null) mAdEventListener.onClose(adInfo);
            }

            @Override
            public void onReward(AdProviderType providerType, BAdInfo adInfo) {
                // The reward, skip and video-cached callbacks go through the base event listener
                // type.
                if (mAdEventListener != null) mAdEventListener.onReward(adInfo);
            }

            @Override
            public void onSkip(AdProviderType providerType, BAdInfo adInfo) {
                if (mAdEventListener != null) mAdEventListener.onSkip(adInfo);
            }

            @Override
            public void onVideoCached(AdProviderType providerType, BAdInfo adInfo) {
                if (mAdEventListener != null) mAdEventListener.onVideoCached(adInfo);
            }

            @Override
            public void onVideoComplete(AdProviderType providerType, BAdInfo adInfo) {
                // Only a RewardVideoAdEventListener has onVideoComplete, so the event reaches no
                // other listener type. The instanceof check also fails for null, so no separate
                // null check is needed.
                if (mAdEventListener instanceof RewardVideoAdEventListener) {
                    ((RewardVideoAdEventListener) mAdEventListener).onVideoComplete(adInfo);
                }
            }

            @Override
            public void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int code, String msg) {
                if (mAdEventListener != null) {
                    // Render failures are reported under "312" rather than the "501" used for
                    // request failures.
                    mAdEventListener.onRenderFail(adInfo, ErrorCode.getErrorCode("312", String.valueOf(code), msg));
                }
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                mAdEventListener = adEventListener;
            }
        };
        JalnoRenAd.getInstance().loadRewardVideo(context, (AdParam.RewardVideo) param, rewardListener);
    }

    public boolean show(Activity activity, RewardVideoAdEventListener adEventListener) {
        // Narrows the accepted listener to RewardVideoAdEventListener, so video completion can
        // reach it. The call then goes to the base class's show.
        return super.show(activity, adEventListener);
    }

    @Override
    protected boolean show(Activity activity, AdParam.RewardVideo param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        IAdListener.RewardVideoListener listener = JalnoRenAd.getInstance().getRewardVideoListener(param);
        // Connects the event listener to the listener JalnoRenAd returns for this param. A null
        // event listener leaves any earlier one attached.
        if (listener != null && adEventListener != null) {
            listener.setAdEventListener(adEventListener);
        }
        return JalnoRenAd.getInstance().showRewardVideo(activity, param, adEventListener, adNativeBean);
    }
}

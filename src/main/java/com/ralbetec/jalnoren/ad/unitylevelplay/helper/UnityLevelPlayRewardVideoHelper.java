/*
 * Wraps the IronSource LevelPlay rewarded video SDK for the app's reward-video helper. load
 * installs a LevelPlay listener that forwards availability, open, click, reward, show failure and
 * close to the base class callbacks, and show plays the ad in the given Activity. Ready state
 * needs both the local isLoaded flag and IronSource.isRewardedVideoAvailable. A revenue callback
 * keyed by the available ad's instance ID is added to UnityLevelPlayProvider when an ad becomes
 * available and removed in destroyAd.
 */
package com.ralbetec.jalnoren.ad.unitylevelplay.helper;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.ironsource.IronSourceProvider;
import com.ralbetec.jalnoren.ad.ironsource.util.IronSourceUtil;
import com.ralbetec.jalnoren.ad.unitylevelplay.UnityLevelPlayProvider;

import java.lang.ref.WeakReference;

public class UnityLevelPlayRewardVideoHelper extends BaseRewardVideoHelper {

    private boolean isLoaded;
    private IronSourceProvider.IShowRevenue mShowRevenue;
    private String adId;
    /**
     * Set only by show; pause and resume reach IronSource only while this Activity is still
     * reachable.
     */
    private WeakReference<Activity> mActivityRef;


    public UnityLevelPlayRewardVideoHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        // Both must hold, so the result turns false if the SDK drops the video even though the
        // flag is still set.
        return isLoaded && IronSource.isRewardedVideoAvailable();
    }

    @Override
    protected void destroyAd() {
        isLoaded = false;
        // removeShowRevenueCallback receives whatever adId and mShowRevenue hold now, which are
        // null if no ad ever became available.
        UnityLevelPlayProvider.removeShowRevenueCallback(adId,mShowRevenue);
    }

    @Override
    public void destroyAdBeforeLoad() {
        destroyAd();
        if (mActivityRef != null) {
            mActivityRef.clear();
            mActivityRef = null;
        }
    }

    @Override
    public void load(Context context, AdParam.RewardVideo param, IAdListener.RewardVideoListener listener) {
        super.load(context, param, listener);
        isLoaded = false;
        callbackRequest(param, listener);
        // Replaced on every load; the lambda calls getAdUnit when revenue arrives, so the value
        // goes to whatever unit is current then and is dropped if that is null.
        mShowRevenue = showRevenue -> {
            if (getAdUnit() != null){
                getAdUnit().setShowRevenue((float) showRevenue);
            }
        };
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                // This callback and the click and reward callbacks use the param and listener
                // passed to this load call, not the stored mParam and mListener.
                adId = adInfo.getInstanceId();
                IronSourceUtil.setPrice(getAdUnit(), adInfo);
                UnityLevelPlayProvider.addShowRevenueCallback(adId,mShowRevenue);
                isLoaded = true;
                callbackRewardVideoLoad(param, listener);
            }

            // Loss of availability needs no handling here, because isLoaded() also asks the SDK.
            @Override
            public void onAdUnavailable() {

            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                callbackRewardVideoShow(mParam, mListener);
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                // A null error yields code Integer.MIN_VALUE and an empty message.
                callbackRenderFail(mParam, mListener, ironSourceError != null ? ironSourceError.getErrorCode() : Integer.MIN_VALUE,
                        ironSourceError != null ? IronSourceUtil.handleErrorMessage(ironSourceError.getErrorCode(),ironSourceError.getErrorMessage()) : "");
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                callbackRewardVideoClick(param, listener);
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                // In this class, onAdRewarded is the only path that leads to
                // callbackRewardVideoVerify.
                callbackRewardVideoVerify(param,listener);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                callbackRewardVideoClose(mParam, mListener);
            }
        });

        // A video that is already available is reported at once, and no new load is requested.
        if (IronSource.isRewardedVideoAvailable()) {
            isLoaded = true;
            callbackRewardVideoLoad(param, listener);
        } else {
            IronSource.loadRewardedVideo();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mActivityRef != null && mActivityRef.get() != null) {
            IronSource.onPause(mActivityRef.get());
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mActivityRef != null && mActivityRef.get() != null) {
            IronSource.onResume(mActivityRef.get());
        }
    }

    @Override
    public boolean show(Activity activity, AdNativeBean adNativeBean) {
        if (checkShowLimit(activity, mParam, mListener, null)) {
            return false;
        }
        IronSource.showRewardedVideo(activity);
        mActivityRef = new WeakReference<>(activity);
        // Cleared after the hand-off to the SDK, so the flag cannot report the shown video as
        // ready.
        isLoaded = false;
        return true;
    }

}

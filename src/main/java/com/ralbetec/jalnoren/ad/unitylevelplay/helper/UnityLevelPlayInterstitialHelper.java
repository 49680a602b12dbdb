/*
 * Adapts the IronSource LevelPlay interstitial SDK to the app's interstitial helper contract. load
 * registers one LevelPlay listener that forwards SDK events to the base class callbacks, and show
 * hands the ad to IronSource for a given Activity. Readiness needs both a local flag and the SDK's
 * own check; the flag is set when an ad is ready and cleared on load, failure, show and destroy. A
 * per-load revenue callback is registered with UnityLevelPlayProvider under the ready ad's
 * instance ID and removed by destroyAd, so load must run before show and destroy.
 */
package com.ralbetec.jalnoren.ad.unitylevelplay.helper;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.ironsource.IronSourceProvider;
import com.ralbetec.jalnoren.ad.ironsource.util.IronSourceUtil;
import com.ralbetec.jalnoren.ad.unitylevelplay.UnityLevelPlayProvider;

import java.lang.ref.WeakReference;

public class UnityLevelPlayInterstitialHelper extends BaseInterstitialHelper {

    private boolean isLoaded;
    /**
     * Created anew in each load; it pushes show revenue into the current ad unit, if one exists.
     */
    private IronSourceProvider.IShowRevenue mShowRevenue;
    /**
     * Instance ID of the last ready ad, used as the key to add and remove mShowRevenue; it stays
     * null until onAdReady runs.
     */
    private String adId;
    /**
     * Held weakly so this helper does not keep a shown Activity alive; it is used only to forward
     * pause and resume to IronSource.
     */
    private WeakReference<Activity> mActivityRef;

    public UnityLevelPlayInterstitialHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        // The flag alone is not enough, because it is not cleared when the SDK stops reporting the
        // ad ready, so IronSource.isInterstitialReady must also agree.
        return isLoaded && IronSource.isInterstitialReady();
    }

    @Override
    protected void destroyAd() {
        isLoaded = false;
        // If onAdReady never ran, both adId and mShowRevenue may still be null when this removal
        // is made.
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
    public void load(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {
        super.load(context, param, listener);
        // Reset before the listener is installed, so a true value left by an earlier load cannot
        // report readiness.
        isLoaded = false;
        callbackRequest(param, listener);

        mShowRevenue = showRevenue -> {
            if (getAdUnit() != null){
                getAdUnit().setShowRevenue((float) showRevenue);
            }
        };

        // The SDK holds one interstitial listener, so each load replaces the previous one; the
        // event callbacks use the mParam and mListener stored by super.load.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                adId = adInfo.getInstanceId();
                // Price and revenue hookup happen before the load callback, so the ad unit already
                // carries the price when listeners are told of the load.
                IronSourceUtil.setPrice(getAdUnit(), adInfo);
                UnityLevelPlayProvider.addShowRevenueCallback(adId,mShowRevenue);
                isLoaded = true;
                callbackInterstitialLoad(mParam, mListener);
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                isLoaded = false;
                // A null error still reports a failure, with Integer.MIN_VALUE as the code and an
                // empty message.
                callbackRequestFail(mParam, mListener,
                        ironSourceError != null ? ironSourceError.getErrorCode() : Integer.MIN_VALUE,
                        ironSourceError != null ? IronSourceUtil.handleErrorMessage(ironSourceError.getErrorCode(),ironSourceError.getErrorMessage()) : "");
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                callbackInterstitialShow(mParam, mListener);
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {

            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                if (ironSourceError == null){
                    callbackRenderFail(mParam, mListener, 50010);
                }else {
                    callbackRenderFail(mParam, mListener, ironSourceError.getErrorCode(),IronSourceUtil.handleErrorMessage(ironSourceError.getErrorCode(),ironSourceError.getErrorMessage()));
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                callbackInterstitialClick(mParam, mListener);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                callbackInterstitialClose(mParam, mListener);
            }
        });
        // If the SDK already holds a ready interstitial, load is reported at once and
        // loadInterstitial is not called; this branch sets neither adId nor the revenue callback.
        if (IronSource.isInterstitialReady()) {
            isLoaded = true;
            callbackInterstitialLoad(param, listener);
        } else {
            IronSource.loadInterstitial();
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
        // When checkShowLimit returns true, show stops here and returns false without calling the
        // SDK.
        if (checkShowLimit(activity, mParam, mListener, null)) {
            return false;
        }
        IronSource.showInterstitial(activity);
        mActivityRef = new WeakReference<>(activity);
        // Cleared right after the hand-off, so isLoaded reports false until a new load succeeds.
        isLoaded = false;
        return true;
    }
}

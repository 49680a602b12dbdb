/*
 * Loads and shows full-screen Unity Ads interstitials through the static UnityAds API. load
 * requests the ad unit and accepts load results only when the reported unit id matches the
 * requested one. show passes mParam's unit id to UnityAds.show and maps its start, click, failure
 * and completion events onto the base helper's interstitial callbacks. isLoaded is the only local
 * state: a matching load sets it, and a new load, a failed load, show and destroyAd clear it.
 */
package com.ralbetec.jalnoren.ad.unity.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class UnityInterstitialHelper extends BaseInterstitialHelper {

    private boolean isLoaded;

    public UnityInterstitialHelper(Context context) {
        super(context);
    }

    @Override
    public void load(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {
        super.load(context, param, listener);
        final String adUnitId = param.getAdUnitId();
        // A null unit id fails the request with code 50001 before any request callback.
        if (adUnitId == null) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        isLoaded = false;
        callbackRequest(param, listener);
        UnityAds.load(adUnitId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String loadUnitId) {
                // Load results arrive tagged with a unit id, so results for any other id are
                // logged and ignored and do not change this helper's state.
                if (adUnitId.equals(loadUnitId)) {
                    isLoaded = true;
                    callbackInterstitialLoad(param, listener);
                } else {
                    LogUtil.eP(param.getPlacementId(), () -> "onUnityAdsAdLoaded with unitId: " + loadUnitId + " not equals to " + adUnitId);
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String loadUnitId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                if (adUnitId.equals(loadUnitId)) {
                    isLoaded = false;
                    // The ordinal of the load-error enum becomes the numeric failure code.
                    callbackRequestFail(mParam, mListener, unityAdsLoadError.ordinal(), message);
                } else {
                    LogUtil.eP(param.getPlacementId(), () -> "onUnityAdsFailedToLoad with unitId: " + loadUnitId + " not equals to " + adUnitId);
                }
            }
        });
    }

    @Override
    protected void destroyAd() {
        // Only the local flag is cleared; the helper holds no view or ad object of its own.
        isLoaded = false;
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public boolean show(final Activity activity, AdNativeBean nativeAd) {
        // A true result from the show-limit check blocks the show and returns false.
        if (checkShowLimit(activity, mParam, mListener, null)) {
            return false;
        }
        UnityAds.show(activity, mParam.getAdUnitId(), new UnityAdsShowOptions(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String unitId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                callbackRenderFail(mParam, mListener, unityAdsShowError.ordinal(), message);
            }

            @Override
            public void onUnityAdsShowStart(String unitId) {
                callbackInterstitialShow(mParam, mListener);
            }

            @Override
            public void onUnityAdsShowClick(String unitId) {
                callbackInterstitialClick(mParam, mListener);
            }

            @Override
            public void onUnityAdsShowComplete(String unitId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                // Close reports skipped as true only for the SKIPPED completion state; any other
                // completion state reports false.
                callbackInterstitialClose(mParam, mListener, unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.SKIPPED);
            }
        });
        // The flag is cleared right after the show is requested, before any show callback, so
        // isLoaded reports false until a new load succeeds.
        isLoaded = false;
        return true;
    }
}

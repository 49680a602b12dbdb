/*
 * Wraps a Unity Ads rewarded video behind the shared reward-video helper contract. load requests
 * one ad unit and reports request, success or failure; show plays it and turns Unity's show events
 * into the helper's show, click, verify, complete and close callbacks. The isLoaded flag is the
 * only state kept here: a load callback for the requested unit sets it, and a new load, a load
 * failure, a show or destroy clears it.
 */
package com.ralbetec.jalnoren.ad.unity.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsLoadOptions;
import com.unity3d.ads.UnityAdsShowOptions;

/**
 * Class: {@link UnityRewardVideoHelper}
 * Description: UnityAds 激励视频封装
 */
public class UnityRewardVideoHelper extends BaseRewardVideoHelper {

    private boolean isLoaded;

    public UnityRewardVideoHelper(Context context) {
        super(context);
    }

    /**
     * Method: load
     * Description: 请求激励视频
     *
     * @param param    参数
     * @param listener 事件回调
     */
    @Override
    public void load(Context context, AdParam.RewardVideo param, IAdListener.RewardVideoListener listener) {
        super.load(context, param, listener);
        final String adUnitId = param.getAdUnitId();
        // Without an ad unit id nothing is requested, the failure carries code 50001, and isLoaded
        // keeps its previous value.
        if (adUnitId == null) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        // Cleared before the request so a true left from an earlier ad is not reported while this
        // load is pending.
        isLoaded = false;
        callbackRequest(param, listener);
        UnityAds.load(adUnitId, new UnityAdsLoadOptions(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // Callbacks for any other placement are only logged, so they cannot mark this
                // helper loaded or fire its listener.
                if(adUnitId.equals(placementId)){
                    isLoaded = true;
                    callbackRewardVideoLoad(param, listener);
                } else {
                    LogUtil.eP(param.getPlacementId(), () -> "onUnityAdsAdLoaded with unitId: " + placementId + " not equals to " + adUnitId);
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String s1) {
                if(adUnitId.equals(placementId)){
                    isLoaded = false;
                    // The load error enum's ordinal serves as the numeric failure code, with
                    // Unity's message as the text.
                    callbackRequestFail(mParam, mListener, error.ordinal(), s1);
                } else {
                    LogUtil.eP(param.getPlacementId(), () -> "onUnityAdsFailedToLoad with unitId: " + placementId + " not equals to " + adUnitId);
                }
            }
        });
    }

    /**
     * Method: show
     * Description: 展示激励视频
     *
     * @param activity Activity
     */
    @Override
    public boolean show(Activity activity, AdNativeBean adBean) {
        // A true result from the limit check means the show is refused, and false is returned
        // without calling Unity Ads.
        if (checkShowLimit(activity, mParam, mListener, null)) {
            return false;
        }
        UnityAds.show(activity, mParam.getAdUnitId(), new UnityAdsShowOptions(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String unitId, UnityAds.UnityAdsShowError unityAdsShowError, String s) {
                callbackRenderFail(mParam, mListener, unityAdsShowError.ordinal(), s);
            }

            @Override
            public void onUnityAdsShowStart(String unitId) {
                callbackRewardVideoShow(mParam, mListener);
            }

            @Override
            public void onUnityAdsShowClick(String unitId) {
                callbackRewardVideoClick(mParam, mListener);
            }

            @Override
            public void onUnityAdsShowComplete(String unitId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                // A completed view fires verify, complete and close in that order, while a skipped
                // one fires only close, so no reward is verified for it; any other state fires
                // nothing.
                if(unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED){
                    callbackRewardVideoVerify(mParam, mListener);
                    callbackRewardVideoComplete(mParam, mListener);
                    callbackRewardVideoClose(mParam, mListener);
                } else if(unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.SKIPPED){
                    callbackRewardVideoClose(mParam, mListener);
                }
            }
        });
        // Cleared as soon as the show is started, so the same ad is not reported ready for a
        // second show.
        isLoaded = false;
        return true;
    }

    @Override
    protected void destroyAd() {
        isLoaded = false;
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }
}

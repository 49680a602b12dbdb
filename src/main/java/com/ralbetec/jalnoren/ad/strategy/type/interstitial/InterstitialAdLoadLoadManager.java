/*
 * Keeps one interstitial load manager per app id and placement id in the shared
 * AdPlacementManager. For each load it builds an InterstitialMediationManager wired to the
 * caller's callback listener. It shows through the current mediation manager and hands that
 * manager to setMediaionManagerAfterShow only when the show succeeds.
 */
package com.ralbetec.jalnoren.ad.strategy.type.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

public class InterstitialAdLoadLoadManager extends BaseAdLoadManager<AdParam.Interstitial> {

    private InterstitialAdLoadLoadManager(Context context, String appId, String placementId) {
        super(context, appId, placementId);
    }

    public static InterstitialAdLoadLoadManager getInstance(Context context, String appId, String placementId) {
        BaseAdLoadManager baseAdLoadManager = AdPlacementManager.getInstance().getAdManager(appId, placementId);
        // A missing entry, or an entry of another manager type under the same ids, is replaced by
        // a new interstitial manager, so the cast below cannot fail.
        if(baseAdLoadManager == null || !(baseAdLoadManager instanceof InterstitialAdLoadLoadManager)) {
            baseAdLoadManager = new InterstitialAdLoadLoadManager(context, appId, placementId);
            AdPlacementManager.getInstance().addAdManager(appId, placementId, baseAdLoadManager);
        }
        return (InterstitialAdLoadLoadManager) baseAdLoadManager;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        InterstitialMediationManager interstitialMediationManager = new InterstitialMediationManager(loadParams.getContext());
        interstitialMediationManager.setCallbackListener(loadParams.getListener());
        LogUtil.iP_debug(mPlacementId, () -> "InterstitialAdLoadManager new interstitialMediationManager:" + System.identityHashCode(interstitialMediationManager));
        return interstitialMediationManager;
    }

    public boolean show(Activity activity, InterstitialAdEventListener adEventListener) {
        // Without a mediation manager there is nothing to show, so the method logs an error and
        // returns false without calling the SDK.
        if(mMediaionManager == null) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mMediaionGroupManager is null");
            return false;
        }
        boolean isShowSuccess = ((InterstitialMediationManager)mMediaionManager).show(activity, adEventListener);
        if(isShowSuccess) {
            // Only a successful show passes the manager to the after-show step; a failed show
            // changes no state here.
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return isShowSuccess;
    }
}

/*
 * Keeps one banner load manager per placement and scene in the shared AdPlacementManager registry.
 * It builds a new BannerMediationManager for each load and shows a loaded banner inside a
 * container the caller supplies. The constructor is private, so instances come only from
 * getInstance, which also registers them. Showing goes through whatever mediation manager the base
 * class holds in mMediaionManager.
 */
package com.ralbetec.jalnoren.ad.strategy.type.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

public class BannerAdLoadManager extends BaseAdLoadManager<AdParam.Banner> {

    private BannerAdLoadManager(Context context, String placementId, String scene) {
        super(context, placementId, scene);
    }

    /**
     * The registered manager is reused only when it is a banner one. A missing entry, or one of
     * another format, is replaced by a new instance stored under the same placement and scene, so
     * the cast on return cannot fail.
     */
    public static BannerAdLoadManager getInstance(Context context, String placementId, String scene) {
        BaseAdLoadManager manager = AdPlacementManager.getInstance().getAdManager(placementId, scene);
        if (!(manager instanceof BannerAdLoadManager)) {
            manager = new BannerAdLoadManager(context, placementId, scene);
            AdPlacementManager.getInstance().addAdManager(placementId, scene, manager);
        }
        return (BannerAdLoadManager) manager;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        // Each load gets its own mediation manager, and that manager reports back to the callback
        // listener carried in the load's parameters.
        BannerMediationManager mediationManager = new BannerMediationManager(loadParams.getContext());
        mediationManager.setCallbackListener(loadParams.getListener());
        return mediationManager;
    }

    /**
     * Returns false while no mediation manager is held. Only a successful show hands the manager
     * to setMediaionManagerAfterShow; a failed show changes nothing.
     */
    public boolean show(Activity activity, ViewGroup container, BannerAdEventListener adEventListener) {
        if (mMediaionManager == null) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mMediaionGroupManager is null");
            return false;
        }
        boolean shown = ((BannerMediationManager) mMediaionManager).show(activity, container, adEventListener);
        if (shown) {
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return shown;
    }
}

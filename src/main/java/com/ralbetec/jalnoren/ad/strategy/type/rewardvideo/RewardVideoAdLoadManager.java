/*
 * Keeps one reward video load manager per placement and scene in AdPlacementManager's registry. It
 * creates a RewardVideoMediationManager for every load and shows the loaded video. Instances come
 * only from getInstance, since the constructor is private. Showing uses the mediation manager that
 * the base class holds in mMediaionManager.
 */
package com.ralbetec.jalnoren.ad.strategy.type.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

public class RewardVideoAdLoadManager extends BaseAdLoadManager<AdParam.RewardVideo> {

    private RewardVideoAdLoadManager(Context context, String placementId, String scene) {
        super(context, placementId, scene);
    }

    /**
     * An entry is reused only when it is already a reward video manager. Otherwise a new one
     * replaces it under the same placement and scene key, which keeps the return cast valid.
     */
    public static RewardVideoAdLoadManager getInstance(Context context, String placementId, String scene) {
        BaseAdLoadManager manager = AdPlacementManager.getInstance().getAdManager(placementId, scene);
        if (!(manager instanceof RewardVideoAdLoadManager)) {
            manager = new RewardVideoAdLoadManager(context, placementId, scene);
            AdPlacementManager.getInstance().addAdManager(placementId, scene, manager);
        }
        return (RewardVideoAdLoadManager) manager;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        // Each load gets its own mediation manager, and that manager reports back to the callback
        // listener passed in the load's parameters.
        RewardVideoMediationManager mediationManager = new RewardVideoMediationManager(loadParams.getContext());
        mediationManager.setCallbackListener(loadParams.getListener());
        return mediationManager;
    }

    /**
     * Returns false while there is no mediation manager. After a successful show, the manager is
     * handed back to the base class; after a failed show, nothing changes.
     */
    public boolean show(Activity activity, RewardVideoAdEventListener adEventListener) {
        if (mMediaionManager == null) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mMediaionGroupManager is null");
            return false;
        }
        boolean shown = ((RewardVideoMediationManager) mMediaionManager).show(activity, adEventListener);
        if (shown) {
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return shown;
    }
}

/*
 * Loads and shows video patch ads for one ad type name and placement id pair, keeping a single
 * manager per pair in AdPlacementManager. It follows SplashAdLoadLoadManager but has no request-id
 * or timeout handling. Loading goes through the inherited loadAd. createFormatMediationManager
 * builds a VideoPatchMediationManager tied to the LoadParams listener, and show delegates to the
 * current mediation manager.
 */
package com.ralbetec.jalnoren.ad.strategy.type.videopatch;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

/**
 * 类描述：视频贴片广告业务层初始化
 */
public class VideoPatchAdLoadLoadManager extends BaseAdLoadManager<AdParam.VideoPatch> {
    /**
     * Private so that instances come only from getInstance, which also registers them.
     */
    private VideoPatchAdLoadLoadManager(Context context, String adTypeName, String placementId) {
        super(context, adTypeName, placementId);
    }

    /**
     * 获取实例
     */
    public static VideoPatchAdLoadLoadManager getInstance(Context context, String adTypeName, String placementId) {
        BaseAdLoadManager mInstance = AdPlacementManager.getInstance().getAdManager(adTypeName, placementId);

        // A missing entry, or one of another manager class under the same keys, is replaced by a
        // new video patch manager, so the cast on return cannot fail.
        if (mInstance == null || (!(mInstance instanceof VideoPatchAdLoadLoadManager))) {
            mInstance = new VideoPatchAdLoadLoadManager(context, adTypeName, placementId);
            AdPlacementManager.getInstance().addAdManager(adTypeName, placementId, mInstance);
        }

        return (VideoPatchAdLoadLoadManager) mInstance;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        // A fresh mediation manager on each call, built with the context carried in LoadParams and
        // reporting to its listener.
        BaseMediationManager<AdParam.VideoPatch> baseMediationGroupManager = new VideoPatchMediationManager(loadParams.getContext());
        baseMediationGroupManager.setCallbackListener(loadParams.getListener());

        return baseMediationGroupManager;
    }

    /**
     * 展示广告
     */
    public boolean show(Activity activity, ViewGroup adContainer, VideoPatchAdEventListener adEventListener) {
        // Returns false when the base class holds no current mediation manager; only a successful
        // show goes to setMediaionManagerAfterShow.
        if (null == mMediaionManager) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mMediaionGroupManager is null");
            return false;
        }
        boolean isShow = ((VideoPatchMediationManager) mMediaionManager).show(activity, adContainer, adEventListener);
        if (isShow) {
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return isShow;
    }

}

/*
 * Loads and shows splash ads for one ad type name and placement id pair, keeping a single manager
 * per pair in AdPlacementManager. getInstance reuses the registered manager or creates and
 * registers a new one. loadAd wraps the caller's SplashLoadListener in a LoadListener and passes
 * it inside LoadParams to the base class. createFormatMediationManager builds a
 * SplashMediationManager whose callback listener is that LoadListener. A request id reported
 * through onCreateRequestId goes to the stored listener, and sendRequestTimeoutAgent later uses
 * such an id to time out and release a mediation manager from the base class history.
 */
package com.ralbetec.jalnoren.ad.strategy.type.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;

import java.util.List;

/**
 * 类描述：开屏广告业务层初始化
 */
public class SplashAdLoadLoadManager extends BaseAdLoadManager<AdParam.Splash> {
    /**
     * Last listener given to loadAd, kept so onCreateRequestId can pass it the request id; a
     * second loadAd replaces it, so an id reported after that goes to the second listener.
     */
    private SplashLoadListener mSplashLoadListener;

    /**
     * Private so that instances come only from getInstance, which also registers them.
     */
    private SplashAdLoadLoadManager(Context context, String adTypeName, String placementId) {
        super(context, adTypeName, placementId);
    }

    /**
     * 获取实例
     */
    public static SplashAdLoadLoadManager getInstance(Context context, String adTypeName, String placementId) {
        // The context argument only matters when a new manager is built; an existing registered
        // manager keeps the context it was created with.
        BaseAdLoadManager mInstance = AdPlacementManager.getInstance().getAdManager(adTypeName, placementId);

        // A missing entry, or one of another class such as a VideoPatchAdLoadLoadManager stored
        // under the same keys, is replaced by a new splash manager, so the cast on return cannot
        // fail.
        if (mInstance == null || (!(mInstance instanceof SplashAdLoadLoadManager))) {
            mInstance = new SplashAdLoadLoadManager(context, adTypeName, placementId);
            AdPlacementManager.getInstance().addAdManager(adTypeName, placementId, mInstance);
        }

        return (SplashAdLoadLoadManager) mInstance;
    }

    @Override
    public BaseMediationManager createFormatMediationManager(LoadParams loadParams) {
        // Each call makes a fresh mediation manager; setting the callback listener routes its load
        // results to the LoadListener that loadAd packed into the LoadParams.
        BaseMediationManager<AdParam.Splash> baseMediationGroupManager = new SplashMediationManager(loadParams.getContext());
        baseMediationGroupManager.setCallbackListener(loadParams.getListener());

        return baseMediationGroupManager;

    }

    /**
     * splashLoadListener must not be null, since the wrapper below calls it without a check;
     * onLoad passes param, ad unit and data through unchanged and onFail passes the error through.
     */
    public void loadAd(Context context, AdPlacement adPlacement, AdParam.Splash param, SplashLoadListener splashLoadListener, boolean isRefresh) {
        mSplashLoadListener = splashLoadListener;
        LoadListener loadListener = new LoadListener() {
            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit,List<AdNativeBean> data) {
                splashLoadListener.onAdLoad(param, adUnit,data);
            }

            @Override
            public void onFail(AdError adError) {
                splashLoadListener.onAdFail(adError);
            }

            @Override
            public void onAutoRefreshLoad() {

            }
        };
        // The caller's context travels in LoadParams and is what createFormatMediationManager
        // uses, while super.loadAd is given the application context held by the base class.
        LoadParams loadParams = new LoadParams(context, adPlacement, param, loadListener, isRefresh);
        super.loadAd(mApplicationContext, loadParams);
    }

    @Override
    public void onCreateRequestId(String requestId) {
        // Guards the case where a request id arrives before any loadAd has stored a listener.
        if (mSplashLoadListener != null){
            mSplashLoadListener.setRequestId(requestId);
        }
    }

    /**
     * 发送请求超时验证埋点
     */
    public void sendRequestTimeoutAgent(String requestId) {

        // A null or empty id does nothing.
        if (!TextUtils.isEmpty(requestId)) {
            BaseMediationManager<AdParam.Splash> mediationGroupManager = mHistoryMediationManager.get(requestId);
            // The history entry is removed whatever type it holds, so a second call with the same
            // id finds nothing and does no second timeout report.
            mHistoryMediationManager.remove(requestId);
            if (mediationGroupManager != null && mediationGroupManager instanceof SplashMediationManager) {
                SplashMediationManager splashMediationManager = (SplashMediationManager) mediationGroupManager;
                // callbackTimeout marks the run as timed out and reports the load failure; release
                // is called only after that report.
                splashMediationManager.callbackTimeout();
                mediationGroupManager.release();
            }
        }
    }

    /**
     * 展示广告
     */
    public boolean show(Activity activity, ViewGroup adContainer, SplashAdEventListener adEventListener) {
        // Returns false without attempting a show when the base class holds no current mediation
        // manager.
        if (null == mMediaionManager) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mMediaionGroupManager is null");
            return false;
        }
        boolean isShow = ((SplashMediationManager) mMediaionManager).show(activity, adContainer, adEventListener);
        // Only a successful show hands the manager to setMediaionManagerAfterShow.
        if (isShow) {
            setMediaionManagerAfterShow(mMediaionManager);
        }
        return isShow;
    }
}

/*
 * Drives splash ads through JalnoRenAd for one mediation run, supplying the splash-specific load,
 * show, close, destroy and loaded-check calls to BaseMediationManager. loadAd registers a
 * SplashMediationListener that turns SDK request and load callbacks into calls on the base
 * LoadListener. Event callbacks such as show, click and close go to the SplashAdEventListener
 * attached at show time. The public show stores the container, which the protected show override
 * then puts on the param before attaching the event listener and calling showSplash. mContainer is
 * shared state, cleared on close, destroy and the SDK close callback.
 */
package com.ralbetec.jalnoren.ad.strategy.type.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.manager.AdEventManager;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.List;

/**
 * 类描述：开屏聚合管理中心
 */
public class SplashMediationManager extends BaseMediationManager<AdParam.Splash> {
    /**
     * Container from the latest public show call; null before any show and after close, destroy or
     * an SDK close callback.
     */
    private ViewGroup mContainer;

    public SplashMediationManager(Context context) {
        super(AdParam.Splash.class, context);
    }

    @Override
    protected void close(Context context, AdParam.Splash param) {
        // The SDK ad is closed first, then the container is dropped from both the param and this
        // field, so a later show cannot reuse the old view group.
        JalnoRenAd.getInstance().closeSplash(context, param);
        if (param != null) {
            param.setContainer(null);
        }
        mContainer = null;
    }

    @Override
    protected boolean isLoaded(AdParam.Splash param) {
        // The loaded check always uses the application context, not the context passed to loadAd.
        return JalnoRenAd.getInstance().isSplashLoaded(mApplicationContext, param);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, BaseMediationManager<AdParam.Splash>.LoadListener listener) {
        // The base bookkeeping runs before the SDK request is made.
        super.loadAd(context, param, listener);

        // The close override forwards the event first, then clears mContainer, so the next show
        // must supply a container again.
        IAdListener.SplashListener splashListener = new SplashMediationListener(param, listener) {
            @Override
            public void onClose(AdProviderType provider, BAdInfo adRequestCommonInfo) {
                super.onClose(provider, adRequestCommonInfo);
                mContainer = null;
            }
        };
        LogUtil.iP_debug(mPlacementId, () -> "SplashMediationManager loadSplash param:" + System.identityHashCode(param) + " SplashMediationManager:" + System.identityHashCode(splashListener));
        // param must be an AdParam.Splash, or this cast throws ClassCastException.
        JalnoRenAd.getInstance().loadSplash(context, (AdParam.Splash) param, splashListener);
    }

    @Override
    public void destroy(Context context, AdParam.Splash param) {
        // Like close, but destroys the SDK ad, and it also clears both references to the
        // container.
        JalnoRenAd.getInstance().destroySplash(context, param);
        if (param != null) {
            param.setContainer(null);
        }
        mContainer = null;
    }

    public boolean show(Activity activity, ViewGroup adContainer, SplashAdEventListener adEventListener) {
        LogUtil.iP_debug(mPlacementId, () -> "SplashMediationManager adEventListener " + System.identityHashCode(adEventListener) + " SplashMediationManager:" + System.identityHashCode(this));
        // Stored before super.show so that the protected show override can read it.
        this.mContainer = adContainer;
        return super.show(activity, adEventListener);
    }

    @Override
    protected boolean show(Activity activity, AdParam.Splash param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        // With no container and a provider other than WEMEDIA the show fails; a WEMEDIA ad, or a
        // null adNativeBean, goes ahead with no container.
        if (mContainer == null && adNativeBean != null && !AdProviderType.WEMEDIA.equals(adNativeBean.getAdProviderType())) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mLastContainer is null");
            return false;
        }
        if (param != null && mContainer != null) {
            param.setContainer(mContainer);
        }

        // Attaching the event listener to the SDK listener registered for this param lets
        // SplashMediationListener forward show, click, skip, close and render events to it.
        IAdListener.BaseListener listener = JalnoRenAd.getInstance().getSplashListener(param);

        if (listener != null && adEventListener != null) {
            listener.setAdEventListener(adEventListener);
        }

        return JalnoRenAd.getInstance().showSplash(activity, param, adEventListener, adNativeBean);
    }

    /**
     * 流量回调超时处理
     */
    public void callbackTimeout() {
        // Setting both flags marks the run as timed out and already answered, then one load
        // failure with error code "301" is reported using the current request id, placement, ad
        // unit string, hierarchy level and refresh flag.
        LogUtil.iP(mPlacementId, "SDK", () -> "callbackTimeout");
        mHasTotalTimeout = true;
        mHasReturnResult = true;
        AdEventManager.onSdkLoadFail(TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, mAdPlacement, null, mAdUnitString, mCurrentHierarchyLevel, mIsRefresh, 0, null), ErrorCode.getErrorCode("301"));
    }

    /**
     * Bridges SDK callbacks: load-phase callbacks go to loadListener, and show-phase callbacks go
     * to mAdEventListener, which stays null until setAdEventListener, so any event before that is
     * dropped.
     */
    static class SplashMediationListener implements IAdListener.SplashListener {
        private SplashAdEventListener mAdEventListener;
        private AdParam.Base param;
        private BaseMediationManager<AdParam.Splash>.LoadListener loadListener;

        public SplashMediationListener(AdParam.Base param, BaseMediationManager<AdParam.Splash>.LoadListener loadListener) {
            this.param = param;
            this.loadListener = loadListener;
        }

        @Override
        public void onRequest(AdProviderType provider) {

        }

        @Override
        public void setAdEventListener(BaseAdEventListener adEventListener) {
            // Any listener that is not a SplashAdEventListener makes this cast throw
            // ClassCastException.
            mAdEventListener = (SplashAdEventListener) adEventListener;
        }

        @Override
        public void onFail(AdProviderType provider, int sdkCode, String msg) {

        }

        @Override
        public void onRequestFail(AdProviderType provider, int sdkCode, String msg) {
            if (loadListener != null) {
                // A request failure reaches the load listener as error code "501" with the SDK
                // code turned into a string and the SDK message.
                loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(sdkCode), msg));
            }
        }

        @Override
        public void onRenderFail(AdProviderType provider, BAdInfo adRequestCommonInfo, int sdkCode, String msg) {
            if (mAdEventListener != null) {
                // Render failures go to the event listener, not the load listener, as error code
                // "312" with the SDK code and message.
                mAdEventListener.onRenderFail(adRequestCommonInfo, ErrorCode.getErrorCode("312", String.valueOf(sdkCode), msg));
            }
        }

        @Override
        public void onFailAll(int sdkCode, String msg) {

        }

        @Override
        public void onLoad(AdProviderType provider, BAdInfo adRequestCommonInfo) {
            if (loadListener != null) {
                // adRequestCommonInfo must not be null here; its load list is reported together
                // with the param this listener was built with.
                List<AdNativeBean> adNativeBeans = adRequestCommonInfo.getAdNativeBeanListForLoad();
                loadListener.onLoad(param, adNativeBeans);
            }
        }

        @Override
        public void onShow(AdProviderType provider, BAdInfo adRequestCommonInfo) {
            LogUtil.iP_debug(param.getPlacementId(), () -> "SplashMediationManager loadAd onShow:" + System.identityHashCode(mAdEventListener));
            if (mAdEventListener != null) {
                mAdEventListener.onShow(adRequestCommonInfo);
            }
        }

        @Override
        public void onClick(AdProviderType provider, BAdInfo adRequestCommonInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onClick(adRequestCommonInfo);
            }
        }

        @Override
        public void onClose(AdProviderType provider, BAdInfo adRequestCommonInfo) {
            // Forwards the close; the anonymous subclass in loadAd then clears the manager's
            // container.
            if (mAdEventListener != null) {
                mAdEventListener.onClose(adRequestCommonInfo);
            }
        }

        @Override
        public void onSkip(AdProviderType provider, BAdInfo adRequestCommonInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onSkip(adRequestCommonInfo);
            }
        }

        @Override
        public void onTimeOver(AdProviderType provider, BAdInfo adRequestCommonInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onTimeOver(adRequestCommonInfo);
            }
        }
    }
}

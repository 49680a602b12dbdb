/*
 * Drives video patch ads through JalnoRenAd for one mediation run, supplying the format-specific
 * load, show, close, destroy and loaded-check calls to BaseMediationManager. loadAd registers a
 * VideoPatchMediationListener that sends SDK request and load callbacks to the base LoadListener.
 * Event callbacks go to the VideoPatchAdEventListener attached at show time. The public show
 * stores a container that the protected show override puts on the param before calling
 * showVideoPatch. mContainer is cleared on close, destroy and the SDK close callback.
 */
package com.ralbetec.jalnoren.ad.strategy.type.videopatch;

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

import java.util.List;

/**
 * 类描述：视频贴片聚合管理中心
 */
public class VideoPatchMediationManager extends BaseMediationManager<AdParam.VideoPatch> {
    /**
     * Container from the latest public show call; null before any show and after close, destroy or
     * an SDK close callback.
     */
    private ViewGroup mContainer;

    public VideoPatchMediationManager(Context context) {
        super(AdParam.VideoPatch.class, context);
    }

    @Override
    protected void close(Context context, AdParam.VideoPatch param) {
        // The SDK ad is closed first, then both references to the container are dropped, so a
        // later show cannot reuse it.
        JalnoRenAd.getInstance().closeVideoPatch(context, param);
        if (param != null) {
            param.setContainer(null);
        }
        mContainer = null;
    }

    @Override
    protected boolean isLoaded(AdParam.VideoPatch param) {
        // The loaded check uses the application context, not the caller's context.
        return JalnoRenAd.getInstance().isVideoPatchLoaded(mApplicationContext, param);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, BaseMediationManager<AdParam.VideoPatch>.LoadListener listener) {
        // The base bookkeeping runs before the SDK request is made.
        super.loadAd(context, param, listener);

        // The close override forwards the event, then clears mContainer, so a new show needs a new
        // container.
        IAdListener.VideoPatchListener interactionListener = new VideoPatchMediationListener(param, listener) {
            @Override
            public void onClose(AdProviderType provider, BAdInfo adRequestCommonInfo) {
                super.onClose(provider, adRequestCommonInfo);
                mContainer = null;
            }
        };

        // param must be an AdParam.VideoPatch, or this cast throws ClassCastException.
        JalnoRenAd.getInstance().loadVideoPatch(context, (AdParam.VideoPatch) param, interactionListener);
    }

    @Override
    public void destroy(Context context, AdParam.VideoPatch param) {
        // Destroys the SDK ad, then clears both references to the container.
        JalnoRenAd.getInstance().destroyVideoPatch(context, param);
        if (param != null) {
            param.setContainer(null);
        }
        mContainer = null;
    }

    public boolean show(Activity activity, ViewGroup adContainer, VideoPatchAdEventListener adEventListener) {
        // Stored before super.show so that the protected show override can read it.
        this.mContainer = adContainer;
        return super.show(activity, adEventListener);
    }

    @Override
    protected boolean show(Activity activity, AdParam.VideoPatch param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        // With no container and a provider other than WEMEDIA the show fails; a WEMEDIA ad, or a
        // null adNativeBean, goes ahead with no container.
        if (mContainer == null && adNativeBean != null && !AdProviderType.WEMEDIA.equals(adNativeBean.getAdProviderType())) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mLastContainer is null");
            return false;
        }
        if (param != null && mContainer != null) {
            param.setContainer(mContainer);
        }

        // The event listener is set on the SDK listener registered for this param, so
        // VideoPatchMediationListener can forward show, click, skip, close and render events.
        IAdListener.BaseListener listener = JalnoRenAd.getInstance().getVideoPatchListener(param);

        if (listener != null && adEventListener != null) {
            listener.setAdEventListener(adEventListener);
        }

        return JalnoRenAd.getInstance().showVideoPatch(activity, param, adEventListener, adNativeBean);
    }

    /**
     * Load-phase callbacks go to loadListener; show-phase callbacks go to mAdEventListener, which
     * stays null, and so drops events, until setAdEventListener runs.
     */
    static class VideoPatchMediationListener implements IAdListener.VideoPatchListener {
        private VideoPatchAdEventListener mAdEventListener;
        private AdParam.Base param;
        private BaseMediationManager<AdParam.VideoPatch>.LoadListener loadListener;

        public VideoPatchMediationListener(AdParam.Base param, BaseMediationManager<AdParam.VideoPatch>.LoadListener loadListener) {
            this.param = param;
            this.loadListener = loadListener;
        }

        @Override
        public void onRequest(AdProviderType provider) {

        }

        @Override
        public void setAdEventListener(BaseAdEventListener adEventListener) {
            // Any listener that is not a VideoPatchAdEventListener makes this cast throw
            // ClassCastException.
            mAdEventListener = (VideoPatchAdEventListener) adEventListener;
        }

        @Override
        public void onFail(AdProviderType provider, int sdkCode, String msg) {

        }

        @Override
        public void onRequestFail(AdProviderType provider, int sdkCode, String msg) {
            if (loadListener != null) {
                // A request failure reaches the load listener as error code "501" built with the
                // SDK code as a string and the SDK message.
                loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(sdkCode), msg));
            }
        }

        @Override
        public void onRenderFail(AdProviderType provider, BAdInfo adRequestCommonInfo, int sdkCode, String msg) {
            if (mAdEventListener != null) {
                // Render failures go to the event listener as error code "312" with the SDK code
                // and message.
                mAdEventListener.onRenderFail(adRequestCommonInfo, ErrorCode.getErrorCode("312", String.valueOf(sdkCode), msg));
            }
        }

        @Override
        public void onFailAll(int sdkCode, String msg) {

        }

        @Override
        public void onLoad(AdProviderType provider, BAdInfo adRequestCommonInfo) {
            if (loadListener != null) {
                // adRequestCommonInfo must not be null; its load list is reported together with
                // the param this listener was built with.
                List<AdNativeBean> adNativeBeans = adRequestCommonInfo.getAdNativeBeanListForLoad();
                loadListener.onLoad(param, adNativeBeans);
            }
        }

        @Override
        public void onShow(AdProviderType provider, BAdInfo adRequestCommonInfo) {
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
        public void onSkip(AdProviderType provider, BAdInfo adRequestCommonInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onSkip(adRequestCommonInfo);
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
    }
}

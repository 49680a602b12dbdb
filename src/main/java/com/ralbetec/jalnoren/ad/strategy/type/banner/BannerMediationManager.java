/*
 * Runs banner requests for one load through JalnoRenAd and forwards their results. Load results
 * and request failures go to the base class's LoadListener. Show, click, close and render-failure
 * events go to an event listener that is attached only when the banner is shown. Showing needs a
 * container, which is set through the three-argument show before the base class's show runs.
 * destroy clears that container from both the param and this manager.
 */
package com.ralbetec.jalnoren.ad.strategy.type.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

/**
 * Banner requests of one load: network callbacks go to the load listener, and display events to
 * the event listener given at show time.
 */
public class BannerMediationManager extends BaseMediationManager<AdParam.Banner> {
    /**
     * Set by the public show and read by the protected show; cleared by destroy.
     */
    private ViewGroup mContainer;

    public BannerMediationManager(Context context) {
        super(AdParam.Banner.class, context);
    }

    @Override
    protected void close(Context context, AdParam.Banner param) {
        JalnoRenAd.getInstance().closeBanner(context, param);
    }

    @Override
    public void destroy(Context context, AdParam.Banner param) {
        JalnoRenAd.getInstance().destroyBanner(context, param);
        // Drops the container from both the param and this manager, so neither keeps a reference
        // to the view group after destroy.
        if (param != null) param.setContainer(null);
        mContainer = null;
    }

    @Override
    protected boolean isLoaded(AdParam.Banner param) {
        // Asks JalnoRenAd with the application context from the base class, not with a caller's
        // context.
        return JalnoRenAd.getInstance().isBannerLoaded(mApplicationContext, param);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        // The base class handles the load first; the banner request starts only after that.
        super.loadAd(context, param, loadListener);
        IAdListener.BannerListener bannerListener = new IAdListener.BannerListener() {
            private BaseAdEventListener mAdEventListener;

            @Override
            public void onRequestFail(AdProviderType providerType, int code, String msg) {
                // Request failures are wrapped with the code "501" plus the network's own code and
                // message. For example, network code 40 with message "no fill" is passed to
                // ErrorCode.getErrorCode as ("501", "40", "no fill").
                loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(code), msg));
            }

            @Override
            public void onLoad(AdProviderType providerType, BAdInfo adInfo) {
                loadListener.onLoad(param, adInfo.getAdNativeBeanListForLoad());
            }

            @Override
            public void onShow(AdProviderType providerType, BAdInfo adInfo) {
                // Display events that arrive before setAdEventListener has been called are
                // dropped, because the field is still null until a show attaches a listener.
                if (mAdEventListener != null) mAdEventListener.onShow(adInfo);
            }

            @Override
            public void onClick(AdProviderType providerType, BAdInfo adInfo) {
                if (mAdEventListener != null) mAdEventListener.onClick(adInfo);
            }

            @Override
            public void onClose(AdProviderType providerType, BAdInfo adInfo) {
                if (mAdEventListener != null) mAdEventListener.onClose(adInfo);
            }

            @Override
            public void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int code, String msg) {
                if (mAdEventListener != null) {
                    // Render failures use the code "312" in the same way as request failures use
                    // "501".
                    mAdEventListener.onRenderFail(adInfo, ErrorCode.getErrorCode("312", String.valueOf(code), msg));
                }
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                mAdEventListener = adEventListener;
            }
        };
        JalnoRenAd.getInstance().loadBanner(context, (AdParam.Banner) param, bannerListener);
    }

    public boolean show(Activity activity, ViewGroup container, BannerAdEventListener adEventListener) {
        // The container is stored before delegating, because the four-argument show below returns
        // false when no container is set.
        mContainer = container;
        return super.show(activity, adEventListener);
    }

    @Override
    protected boolean show(Activity activity, AdParam.Banner param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        if (mContainer == null) {
            LogUtil.eP(mPlacementId, TAG, () -> "show banner container is null");
            return false;
        }
        // The param carries the container into JalnoRenAd.showBanner.
        param.setContainer(mContainer);
        IAdListener.BannerListener listener = JalnoRenAd.getInstance().getBannerListener(param);
        // The event listener is attached to the listener that JalnoRenAd holds for this param. A
        // null event listener leaves any earlier one in place.
        if (listener != null && adEventListener != null) {
            listener.setAdEventListener(adEventListener);
        }
        return JalnoRenAd.getInstance().showBanner(activity, param, adEventListener, adNativeBean);
    }
}

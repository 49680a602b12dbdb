/*
 * Groups the callback interfaces an ad network helper uses to report a request's progress back to
 * the strategy layer. Every method has an empty default body, so an implementer overrides only the
 * events it needs. BaseListener carries the request and failure events shared by all formats.
 * ShowListener adds load, show, click and close with the BAdInfo of the loaded unit, and most
 * formats extend it with skip, reward or video events. FullVideoListener and NativeExpressListener
 * extend BaseListener directly: the former loads without a BAdInfo, and the latter passes an
 * untyped ad object. AllAdListener stands apart and reports by request parameters and ad unit.
 */
package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

import java.util.List;

/**
 * Callbacks from an ad network helper to the strategy layer, one interface per ad format.
 */
public interface IAdListener {

    interface BaseListener {
        default void onRequest(AdProviderType providerType) {
        }

        default void onRequestFail(AdProviderType providerType, int code, String msg) {
        }

        default void onFail(AdProviderType providerType, int code, String msg) {
        }

        /**
         * onFail and onRequestFail name the provider, while onFailAll carries only a code and a
         * message.
         */
        default void onFailAll(int code, String msg) {
        }

        default void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int code, String msg) {
        }

        /**
         * Lets the strategy hand the listener its event listener. The call does nothing unless
         * overridden.
         */
        default void setAdEventListener(BaseAdEventListener adEventListener) {
        }
    }

    interface ShowListener extends BaseListener {
        default void onLoad(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onShow(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onClick(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onClose(AdProviderType providerType, BAdInfo adInfo) {
        }
    }

    interface BannerListener extends ShowListener {
    }

    interface FloatingBannerListener extends ShowListener {
    }

    interface InterstitialListener extends ShowListener {
    }

    interface NativeListener extends ShowListener {
        /** The ad format the native ad is loaded for (AdFormat constant). */
        default int getAdFormat() {
            // Listeners that do not override this load for AdFormat.NATIVE.
            return AdFormat.NATIVE;
        }
    }

    interface RewardVideoListener extends ShowListener {
        default void onReward(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onSkip(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onVideoCached(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onVideoComplete(AdProviderType providerType, BAdInfo adInfo) {
        }
    }

    interface SplashListener extends ShowListener {
        default void onSkip(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onTimeOver(AdProviderType providerType, BAdInfo adInfo) {
        }
    }

    interface VideoPatchListener extends ShowListener {
        default void onSkip(AdProviderType providerType, BAdInfo adInfo) {
        }
    }

    interface FullVideoListener extends BaseListener {
        /**
         * Unlike ShowListener.onLoad, this load event carries no BAdInfo, although the later
         * events here do.
         */
        default void onLoad(AdProviderType providerType) {
        }

        default void onShow(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onClick(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onClose(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onSkip(AdProviderType providerType, BAdInfo adInfo) {
        }

        default void onVideoCached(AdProviderType providerType, BAdInfo adInfo) {
        }
    }

    interface NativeExpressListener extends BaseListener {
        /**
         * Events here pass an untyped ad object instead of a BAdInfo, so the receiver must know
         * its runtime type.
         */
        default void onLoad(AdProviderType providerType, Object adObject) {
        }

        default void onRenderSuccess(AdProviderType providerType, Object adObject) {
        }

        default void onShow(AdProviderType providerType, Object adObject) {
        }

        default void onClick(AdProviderType providerType, Object adObject) {
        }

        default void onClose(AdProviderType providerType, Object adObject) {
        }
    }

    interface IBiddingListener extends BaseListener {
        /**
         * Delivers the outcome of a client-side bid. BiddingResult.isSuccess tells a price apart
         * from a failure message.
         */
        default void onC2SBidResult(BiddingResult biddingResult) {
        }
    }

    /** App-wide observer of every request, as set on AdConfig. */
    interface AllAdListener {
        default void onRequest(AdParam.Base param, AdPlacement.AdUnit adUnit) {
        }

        default void onRequestFail(AdParam.Base param, AdPlacement.AdUnit adUnit, int code, String msg) {
        }

        default void onRenderFail(AdParam.Base param, AdPlacement.AdUnit adUnit, int code, String msg) {
        }

        /**
         * Gets the loaded native beans together with how long the request took.
         */
        default void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> adList, long requestDuration) {
        }

        default void onShow(AdParam.Base param, AdPlacement.AdUnit adUnit) {
        }

        default void onClick(AdParam.Base param, AdPlacement.AdUnit adUnit) {
        }
    }
}

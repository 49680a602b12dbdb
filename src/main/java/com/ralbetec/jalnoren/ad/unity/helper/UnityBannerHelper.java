/*
 * Loads Unity Ads banners and shows them inside a caller-supplied container. load creates a
 * BannerView sized from the request's special width and height. It forwards the view's load,
 * click, failure and shown events to the base helper's callbacks, and show moves that view into
 * the container. isLoaded is set by the load callback and cleared by show and destroyAd, so each
 * loaded banner counts as ready for one show.
 */
package com.ralbetec.jalnoren.ad.unity.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBannerHelper extends BaseBannerHelper {

    /**
     * Set only by onBannerLoaded; it is reset on each load, show and destroy.
     */
    private boolean isLoaded;
    private BannerView bannerView;

    public UnityBannerHelper(Context context) {
        super(context);
    }

    /**
     * The listener is detached before destroy, so the discarded view cannot fire callbacks into
     * this helper.
     */
    @Override
    public void destroyAd() {
        super.destroyAd();
        isLoaded = false;
        if (null != bannerView) {
            bannerView.setListener(null);
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public boolean isLoaded() {
        // Also requires the view, so after destroyAd the helper reports not loaded.
        return isLoaded && null != bannerView;
    }

    @Override
    public void load(Context context, AdParam.Banner param, final IAdListener.BannerListener listener) {
        super.load(context, param, listener);

        // BannerView needs an Activity, so any other context fails the request with code 50007,
        // and a null unit id fails it with 50001. Both checks return before the request callback.
        if (!(context instanceof Activity)) {
            callbackRequestFail(param, listener, 50007);
            return;
        }
        final String adUnitId = param.getAdUnitId();
        if (adUnitId == null) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        isLoaded = false;
        callbackRequest(param, listener);
        bannerView = new BannerView((Activity) context, adUnitId, new UnityBannerSize(param.getSpecialWidth(), param.getSpecialHeight()));
        bannerView.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerAdView) {
                isLoaded = true;
                callbackBannerLoad(mParam, mListener);
            }

            @Override
            public void onBannerClick(BannerView bannerAdView) {
                callbackBannerClick(mParam, listener);
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                // The ordinal of the Unity error enum is reported as the numeric error code.
                callbackRequestFail(mParam, mListener, errorInfo.errorCode.ordinal(), errorInfo.errorMessage);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerAdView) {
            }

            @Override
            public void onBannerShown(BannerView bannerAdView) {
                callbackBannerShow(mParam, mListener);
            }
        });
        bannerView.load();
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean nativeAd) {
        // A true result from the show-limit check blocks the show and returns false.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, nativeAd)) {
            return false;
        }
        try {
            if (null != container) {
                // The container is emptied first, so the banner becomes its only child.
                container.removeAllViews();
                container.addView(bannerView);
                // The show callback is posted 200 ms later on the UI thread, separately from any
                // onBannerShown event.
                ThreadHelper.postUiThread(() -> {
                    callbackBannerShow(mParam, mListener);
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is cleared and true is returned even when container is null or adding the view
        // threw.
        isLoaded = false;
        return true;
    }

}

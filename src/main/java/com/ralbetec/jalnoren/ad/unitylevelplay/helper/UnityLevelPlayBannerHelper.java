/*
 * Loads an IronSource LevelPlay banner and shows it inside a caller's ViewGroup. load picks a size
 * from the parameters, creates the banner on the activity and requests it. Its listener turns
 * load, click and failure events into helper callbacks and records the ad's instance id. The
 * banner, that id and the revenue callback are shared across load, show and destroyAd. Each load
 * re-registers the revenue callback with the provider under the current id, and destroyAd
 * unregisters it and destroys the banner. show only attaches the banner view that load created.
 */
package com.ralbetec.jalnoren.ad.unitylevelplay.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.ironsource.IronSourceProvider;
import com.ralbetec.jalnoren.ad.ironsource.util.IronSourceUtil;
import com.ralbetec.jalnoren.ad.unitylevelplay.UnityLevelPlayProvider;

/**
 * Class: {@link UnityLevelPlayBannerHelper}
 * Description: UnityLevelPlay Banner 封装
 */
public class UnityLevelPlayBannerHelper extends BaseBannerHelper {

    /**
     * Created in load and destroyed in destroyAd; show adds this same view to the container.
     */
    private IronSourceBannerLayout mBanner;
    /**
     * Instance id of the last loaded ad and the key into the provider's revenue map; it stays null
     * until the first load succeeds, so an earlier removal with it finds no entry.
     */
    private String adId;
    private boolean isLoaded;
    /**
     * Rebuilt on each load; it stores impression revenue as a float on the ad unit when one
     * exists.
     */
    private IronSourceProvider.IShowRevenue mShowRevenue;

    public UnityLevelPlayBannerHelper(Context context) {
        super(context);
    }

    /**
     * Method: addBannerView
     * Description: Banner 广告进行展示
     *
     * @param banner    广告 View
     * @param container 广告要添加至的 ViewGroup
     */
    private void addBannerView(View banner, ViewGroup container) {
        if (banner != null && container != null) {
            try {
                // Removing the existing children first leaves the banner as the container's only
                // child; exceptions from these view calls are printed, not rethrown.
                container.removeAllViews();
                container.addView(banner);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void destroyAd() {
        isLoaded = false;
        // The revenue callback is unregistered so the provider no longer routes revenue here.
        UnityLevelPlayProvider.removeShowRevenueCallback(adId, mShowRevenue);
        // After this the field is null, so a show before the next load adds nothing, because
        // addBannerView skips a null view.
        IronSource.destroyBanner(mBanner);
        mBanner = null;
    }

    /**
     * Method: load
     * Description: 请求 Banner 广告
     *
     * @param param    参数
     * @param listener 回调
     */
    @Override
    public void load(Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
        super.load(context, param, listener);
        // Banner creation needs an Activity, so any other context fails the request with code
        // 50007 before anything is created.
        if (!(context instanceof Activity)) {
            callbackRequestFail(param, listener, 50007);
            return;
        }
        isLoaded = false;
        callbackRequest(param, listener);
        ISBannerSize bannerSize = ISBannerSize.BANNER;
        // A width of exactly 320 keeps the standard size and ignores the height; any other width
        // gets an adaptive custom size, e.g. width 300 with height 0 gives 300x50.
        if (param.getSpecialWidth() != 320) {
            int specialHeight = param.getSpecialHeight();
            // 未指定高度时默认 50
            int height = specialHeight <= 0 ? 50 : specialHeight;
            bannerSize = new ISBannerSize(param.getSpecialWidth(), height);
            bannerSize.setAdaptive(true);
        }
        mShowRevenue = showRevenue -> {
            if (getAdUnit() != null) {
                getAdUnit().setShowRevenue((float) showRevenue);
            }
        };
        mBanner = IronSource.createBanner((Activity) context, bannerSize);
        mBanner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                // 加载成功
                isLoaded = true;
                // The instance id is the key the provider uses to route impression revenue back to
                // this banner; an auto-refresh may bring a new id, so the previous one is dropped.
                UnityLevelPlayProvider.removeShowRevenueCallback(adId, mShowRevenue);
                adId = adInfo.getInstanceId();
                IronSourceUtil.setPrice(getAdUnit(), adInfo);
                UnityLevelPlayProvider.addShowRevenueCallback(adId, mShowRevenue);
                callbackBannerLoad(param, listener);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                // 点击
                callbackBannerClick(param, listener);
            }

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {
                // 页面离开
                LogUtil.iP(param.getPlacementId(), () -> "UnityLevelPlayBanner: onAdLeftApplication with " + adInfo.getInstanceId());
            }

            // A null error is reported with code Integer.MIN_VALUE and an empty message; isLoaded
            // is left unchanged here.
            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                // 加载失败
                callbackRequestFail(mParam, mListener, ironSourceError != null ? ironSourceError.getErrorCode() : Integer.MIN_VALUE, ironSourceError != null ? IronSourceUtil.handleErrorMessage(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage()) : "");
            }

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {
                // 页面关闭
                LogUtil.iP(param.getPlacementId(), () -> "UnityLevelPlayBanner: onAdScreenDismissed with " + adInfo.getInstanceId());
            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {
                // 页面展示
                LogUtil.iP(param.getPlacementId(), () -> "UnityLevelPlayBanner: onAdScreenPresented with " + adInfo.getInstanceId());
            }
        });
        IronSource.loadBanner(mBanner);
    }

    /**
     * Method: show
     * Description: 展示 Banner 广告
     *
     * @param activity  Activity
     * @param container 挂在的容器
     */
    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adBean) {
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, adBean)) {
            return false;
        }
        addBannerView(mBanner, container);
        // The show callback is posted to the UI thread 200 ms after the view is added instead of
        // firing at once.
        ThreadHelper.postUiThread(() -> {
            callbackBannerShow(mParam, mListener);
        }, 200L);
        return true;
    }

    @Override
    public void destroyAdBeforeLoad() {
        // Cleanup before a new load is the same as a full destroy, including unregistering revenue
        // for the old instance id.
        destroyAd();
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }
}

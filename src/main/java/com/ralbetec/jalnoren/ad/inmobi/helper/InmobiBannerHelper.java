/*
 * Wraps the InMobi banner SDK behind BaseBannerHelper, either for a client-side bid or for a
 * normal load and show. getBiddingPrice builds a banner, preloads it and reports the bid through
 * the bidding listener. load then either loads that same preloaded banner, when the request is
 * marked independent C2S and the banner still exists, or builds and loads a new one.
 * setInMobiBanner attaches the listener that turns SDK events into the base-class callbacks, and
 * it sets size, refresh and animation. Readiness is the isLoaded flag plus a non-null banner, and
 * show places the banner into a parent view and clears the flag.
 */
package com.ralbetec.jalnoren.ad.inmobi.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.PreloadManager;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BiddingResult;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.ScreenUtil;

import java.util.Map;

public class InmobiBannerHelper extends BaseBannerHelper {

    public InmobiBannerHelper(Context context) {
        super(context);
    }

    /**
     * The one SDK banner shared by bidding, loading, showing and destroyAd; getBiddingPrice always
     * replaces it, and load either reuses or replaces it.
     */
    private InMobiBanner mInMobiBanner;
    /**
     * Only onAdLoadSucceeded sets this to true; it is cleared when load starts, when the load
     * fails and after show, so one loaded ad answers isLoaded() with true until it is shown.
     */
    private boolean isLoaded;

    @Override
    protected void destroyAd() {
        // Nulling the field after destroy makes isLoaded() false and sends a later independent C2S
        // load down the fresh-banner path instead of reusing a destroyed banner.
        if (mInMobiBanner != null) {
            mInMobiBanner.destroy();
        }
        mInMobiBanner = null;
    }

    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam request) {
        AdParam.Base param = request.getParam();
        IAdListener.IBiddingListener listener = request.getListener();
        Context context = request.getContext();
        String adId = param.getAdUnitId();
        long ad = 0L;
        try {
            // Long.parseLong rejects null, empty and non-numeric ids alike, e.g. "12345" gives
            // 12345L but "ab12" throws, reported as 50015 with false returned.
            ad = Long.parseLong(adId);
        } catch (NumberFormatException e) {
            callbackRequestFail(param, listener, 50015);
            return false;
        }
        // Kept in the field so that a following load with isIndependentC2S can finish this
        // preloaded ad rather than fetch a new one.
        mInMobiBanner = new InMobiBanner(context, ad);
        mInMobiBanner.setBannerSize(param.getSpecialWidth(), param.getSpecialHeight());
        mInMobiBanner.setListener(new BannerAdEventListener() {

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {

                if (listener != null) {
                    listener.onC2SBidResult(BiddingResult.success(adMetaInfo.getBid(), adMetaInfo.getCreativeID(), null, null));
                }
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                if (listener != null) {
                    listener.onC2SBidResult(BiddingResult.fail(inMobiAdRequestStatus.getMessage()));
                }
            }
        });
        // With no preload manager nothing is requested and no bid callback will come, so false
        // tells the caller not to wait.
        PreloadManager preloadManager = mInMobiBanner.getPreloadManager();
        if (preloadManager != null) {
            preloadManager.preload();
            return true;
        }
        return false;
    }

    @Override
    public void load(final Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
        super.load(context, param, listener);
        String adId = param.getAdUnitId();
        ViewGroup container = param.getContainer();
        if (param.isShowAfterLoaded()) {
            if (TextUtils.isEmpty(adId) || container == null) {
                callbackRequestFail(param, listener, 50000);
                return;
            }
        } else {
            if (TextUtils.isEmpty(adId)) {
                callbackRequestFail(param, listener, 50001);
                return;
            }
        }
        if (!(context instanceof Activity)) {
            callbackRequestFail(param, listener, 50007);
            return;
        }
        // Cleared before the new request so a ready state left by an earlier ad is not reported
        // while this one loads.
        isLoaded = false;
        callbackRequest(param, listener);
        long ad = 0L;
        try {
            ad = Long.parseLong(adId);
        } catch (NumberFormatException e) {
            callbackRequestFail(param, listener, 50015);
            return;
        }

        // Reuse path: setInMobiBanner replaces the bidding listener with the load listener, then
        // the preload manager loads the already fetched ad; without a banner from bidding this
        // falls through to a fresh load.
        if (param.isIndependentC2S() && mInMobiBanner != null) {
            setInMobiBanner(context, mInMobiBanner, param, listener, container);
            if (mInMobiBanner.getPreloadManager() != null) {
                mInMobiBanner.getPreloadManager().load();
            }
        } else {
            mInMobiBanner = new InMobiBanner(context, ad);
            setInMobiBanner(context, mInMobiBanner, param, listener, container);
            mInMobiBanner.load();
        }
    }

    @Override
    public boolean isLoaded() {
        return isLoaded && mInMobiBanner != null;
    }

    @Override
    public void pause() {
        if (mInMobiBanner != null) {
            mInMobiBanner.pause();
        }
    }

    @Override
    public void resume() {
        if (mInMobiBanner != null) {
            mInMobiBanner.resume();
        }
    }

    @Override
    public boolean show(Activity activity, ViewGroup parent, AdNativeBean bean) {
        // checkShowLimitWithContainer returning true means showing is blocked, and show reports
        // false without touching the parent.
        if (checkShowLimitWithContainer(activity, mParam, mListener, parent, bean)) {
            return false;
        }
        // mInMobiBanner is a View, so this selects the View overload, which sizes the banner from
        // mParam.
        addBannerView(activity, mInMobiBanner, parent);
        callbackBannerShow(mParam, mListener);
        // Cleared so the same ad is not offered again through isLoaded().
        isLoaded = false;
        return true;
    }

    /**
     * Used only by the show-after-load path: it resizes the container's existing layout params to
     * the dp size converted to pixels, e.g. 320x50 dp, and adds the banner with those params; a
     * container without layout params keeps its size.
     */
    private void addBannerView(Context context, final AdParam.Banner param, ViewGroup container) {
        container.removeAllViews();
        int widthDp = param.getSpecialWidth();
        int heigthDp = param.getSpecialHeight();
        LogUtil.i(() -> "InmobiBannerHelper load widthDp:" + widthDp + ",heigthDp:" + heigthDp);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null) {
            params.width = ScreenUtil.dip2px(context, widthDp);
            params.height = ScreenUtil.dip2px(context, heigthDp);
            container.setLayoutParams(params);
        }
        container.addView(mInMobiBanner);
        callbackBannerShow(mParam, mListener);
    }

    /**
     * Gives the banner new layout params of the mParam size in pixels; a null container is
     * skipped, and any exception is printed and swallowed, so show still returns true.
     */
    private void addBannerView(Context context, View child, ViewGroup container) {
        try {
            if (container != null) {
                container.removeAllViews();
                int widthDp = mParam.getSpecialWidth();
                int heigthDp = mParam.getSpecialHeight();
                ViewGroup.LayoutParams params =
                        new ViewGroup.LayoutParams(ScreenUtil.dip2px(context, widthDp), ScreenUtil.dip2px(context, heigthDp));
                container.addView(child, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before the SDK load starts, since the listener set here is the one that receives
     * the load result and later events.
     */
    private void setInMobiBanner(Context context, InMobiBanner inMobiBanner, final AdParam.Banner param, final IAdListener.BannerListener listener,
                                 ViewGroup container) {
        inMobiBanner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                // Set before callbackBannerLoad so a listener that checks isLoaded() inside that
                // callback already sees true.
                isLoaded = true;
                callbackBannerLoad(param, listener);
                if (param.isShowAfterLoaded()) {
                    // Only the auto-show mode places the banner here; otherwise the caller must
                    // call show.
                    addBannerView(context, param, container);
                }
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {

            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                isLoaded = false;
                // The failure code is the ordinal of the SDK status-code enum, and a null status
                // gives Integer.MIN_VALUE with an empty message; it is reported through the
                // inherited mParam and mListener.
                callbackRequestFail(mParam, mListener,
                        inMobiAdRequestStatus != null ? inMobiAdRequestStatus.getStatusCode().ordinal() :
                                Integer.MIN_VALUE, inMobiAdRequestStatus != null ? inMobiAdRequestStatus.getMessage() :
                                "");

            }

            @Override
            public void onAdDisplayed(@NonNull InMobiBanner inMobiBanner) {

            }

            @Override
            public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {
                callbackBannerClose(param, listener);
            }

            @Override
            public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
                callbackBannerClick(param, listener);
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiBanner inMobiBanner) {

            }
        });

        inMobiBanner.setBannerSize(param.getSpecialWidth(), param.getSpecialHeight());
        // Auto refresh follows mParam.isRefresh(), and animation is turned off so refreshed
        // creatives swap without a transition.
        inMobiBanner.setEnableAutoRefresh(mParam.isRefresh());
        inMobiBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
    }
}

/*
 * Serves InMobi rewarded video by driving an InMobiInterstitial and turning its events into the
 * base helper's callback calls. getBiddingPrice builds an instance with a listener that only
 * reports the fetched bid and creative id, or a failure message, to the bidding listener, and
 * starts a preload. load then either reuses that preloaded instance when the param is marked
 * independent C2S, swapping in the full event listener, or builds a new instance and loads it. The
 * isLoaded flag is set by the load callbacks and cleared by show and destroyAd; isLoaded() also
 * requires the SDK to report the ad ready.
 */
package com.ralbetec.jalnoren.ad.inmobi.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.PreloadManager;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BiddingResult;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;

import java.util.Map;

/**
 * inmobi激励视频广告
 */
public class InmobiRewardVideoHelper extends BaseRewardVideoHelper {
    //inmobi激励视频View
    private InMobiInterstitial mInMobiInterstitial;
    //是否拉取到广告
    private boolean isLoaded;

    @Override
    protected void destroyAd() {
        // Clearing the instance means the next load cannot take the independent-C2S reuse branch
        // and builds a new instance instead.
        mInMobiInterstitial = null;
        isLoaded = false;
    }

    /**
     * Returns true only when a preload was started; the price itself arrives later through
     * onC2SBidResult. A non-numeric ad unit id reports 50015 and returns false before any instance
     * is created.
     */
    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam c2sGetPriceParam) {
        AdParam.Base param = c2sGetPriceParam.getParam();
        IAdListener.IBiddingListener listener = c2sGetPriceParam.getListener();
        Context context = c2sGetPriceParam.getContext();
        String appIds = param.getAdUnitId();
        long placementId;
        try {
            // The ad unit id is the InMobi placement id, for example "1234" becomes 1234L, while
            // "abc" throws and goes to the failure branch.
            placementId = Long.parseLong(appIds);
        } catch (NumberFormatException e) {
            callbackRequestFail(param, listener, 50015);
            return false;
        }
        //inmobi激励视频实例化
        mInMobiInterstitial = new InMobiInterstitial(context.getApplicationContext(), placementId, new InterstitialAdEventListener() {
            /**
             * 拉取广告成功，获取底价
             */
            @Override
            public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) {
                if (listener != null) {
                    // The bid and creative id come from the fetch meta info; a null listener makes
                    // both fetch callbacks do nothing.
                    listener.onC2SBidResult(BiddingResult.success(info.getBid(), info.getCreativeID(), null, null));
                }
            }

            /**
             * 拉取广告失败，获取底价失败
             */
            @Override
            public void onAdFetchFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                if (listener != null) {
                    listener.onC2SBidResult(BiddingResult.fail(status.getMessage()));
                }
            }
        });
        // The instance stays in the field so a later load with independent C2S can reuse it;
        // preload() is what triggers the fetch callbacks above, and with no preload manager
        // nothing is fetched.
        PreloadManager preManager = mInMobiInterstitial.getPreloadManager();
        if (preManager != null) {
            preManager.preload();
            return true;
        }
        return false;
    }

    /**
     * inmobi激励视频广告加载
     */
    @Override
    public void load(final Context context, final AdParam.RewardVideo param, final IAdListener.RewardVideoListener listener) {
        super.load(context, param, listener);
        String appIds = param.getAdUnitId();
        // An empty id fails with 50001 before callbackRequest, so no request event is reported; a
        // non-numeric id is reported as requested and then fails with 50015.
        if (TextUtils.isEmpty(appIds)) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        // Reset so isLoaded() stays false until onAdLoadSucceeded fires for this load.
        isLoaded = false;
        callbackRequest(param, listener);
        //广告id
        long placementId;
        try {
            placementId = Long.parseLong(appIds);
        } catch (NumberFormatException e) {
            callbackRequestFail(param, listener, 50015);
            return;
        }
        //inmobi激励视频广告交互监听器
        InterstitialAdEventListener interstitialAdEventListener = new InterstitialAdEventListener() {
            /**
             * 广告加载成功
             */
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                isLoaded = true;
                callbackRewardVideoLoad(param, listener);
            }

            /**
             * 广告加载失败
             */
            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                isLoaded = false;
                // The error code is the ordinal of the SDK status code enum; a null status gives
                // Integer.MIN_VALUE with an empty message.
                callbackRequestFail(param, listener, inMobiAdRequestStatus == null ? Integer.MIN_VALUE : inMobiAdRequestStatus.getStatusCode().ordinal(),
                        inMobiAdRequestStatus == null ? "" : inMobiAdRequestStatus.getMessage());
            }

            /**
             * 广告显示
             */
            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                callbackRewardVideoShow(param, listener);
            }

            /**
             * 广告显示失败时调用该方法
             */
            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                callbackRenderFail(param, listener, 50010);
            }

            /**
             * 当用户因为广告，离开应用(比如去商店)时，将调用此方法
             */
            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
            }

            /**
             * 广告关闭消失
             */
            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                callbackRewardVideoClose(param, listener);
            }

            /**
             * 点击
             *
             * @param map
             */
            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                callbackRewardVideoClick(param, listener);
            }

            /**
             * 奖励
             *
             * @param map
             */
            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                // Unlocking the reward reports both verify and complete, in that order, since no
                // separate completion event is handled.
                callbackRewardVideoVerify(param, listener);
                callbackRewardVideoComplete(param, listener);
            }
        };
        // Reuse applies only when the param asks for independent C2S and getBiddingPrice left an
        // instance. setListener replaces the bidding listener so load, show and click events reach
        // the callbacks above, and load() on the preload manager finishes the preloaded ad. If the
        // preload manager is null, no load starts and no load callback fires.
        if (param.isIndependentC2S()
                && mInMobiInterstitial != null) {
            //独立竞价，更新监听
            mInMobiInterstitial.setListener(interstitialAdEventListener);
            if (mInMobiInterstitial.getPreloadManager() != null) {
                mInMobiInterstitial.getPreloadManager().load();
            }
        } else {
            //实例化inmobi激励视频广告
            mInMobiInterstitial = new InMobiInterstitial(context, placementId, interstitialAdEventListener);
            //加载广告
            mInMobiInterstitial.load();
        }
    }

    /**
     * inmobi激励视频广告展示
     *
     * @return true广告播放成功, false 广告播放失败
     */
    @Override
    public boolean show(Activity activity, AdNativeBean adNativeBean) {
        // When checkShowLimit returns true, nothing is shown and false is returned.
        if (checkShowLimit(activity, mParam, mListener, null)) {
            return false;
        }
        //显示视频广告
        if (mInMobiInterstitial != null) {
            mInMobiInterstitial.show();
        }
        // The flag is cleared on every show that passes the limit check, so isLoaded() reports
        // false until the next successful load.
        isLoaded = false;
        return true;
    }

    public InmobiRewardVideoHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        //除加载回调外，还需要inmobi内部准备好才能展示广告
        return isLoaded && mInMobiInterstitial != null && mInMobiInterstitial.isReady();
    }
}

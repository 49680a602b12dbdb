/*
 * Connects the IronSource demand-only rewarded video API to the base rewarded video helper's
 * lifecycle. load checks the unit id and context, stores a listener for the unit in a static map,
 * makes a static dispatcher the SDK's rewarded video listener and registers a revenue callback. It
 * then reports an already available unit as loaded or starts an SDK load. Dispatched SDK events
 * become the base class's load, show, close, reward, click and failure callbacks. show uses the
 * unit id stored by load and keeps the activity so pause and resume reach the SDK.
 */
package com.ralbetec.jalnoren.ad.ironsource.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.ironsource.IronSourceProvider;
import com.ralbetec.jalnoren.ad.ironsource.util.IronSourceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * IronSource激励视频Helper
 */
public class IronSourceRewardVideoHelper extends BaseRewardVideoHelper {

    /**
     * The SDK keeps one rewarded video listener for all units, so each helper's listener is kept
     * here by ad unit id, which the SDK passes back as instanceId, and the shared listener below
     * forwards each event to the listener of its unit.
     */
    private static final Map<String, ISDemandOnlyRewardedVideoListener> sListeners = new HashMap<>();
    /**
     * Routes each SDK event, by the unit id it carries, to the listener stored under that id.
     * Events for ids with no stored listener are ignored.
     */
    private static final ISDemandOnlyRewardedVideoListener sListener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String s) {
            ISDemandOnlyRewardedVideoListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onRewardedVideoAdLoadSuccess(s);
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
            ISDemandOnlyRewardedVideoListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onRewardedVideoAdLoadFailed(s, ironSourceError);
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String s) {
            ISDemandOnlyRewardedVideoListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onRewardedVideoAdOpened(s);
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String s) {
            ISDemandOnlyRewardedVideoListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onRewardedVideoAdClosed(s);
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String s) {
            ISDemandOnlyRewardedVideoListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onRewardedVideoAdRewarded(s);
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
            ISDemandOnlyRewardedVideoListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onRewardedVideoAdShowFailed(s, ironSourceError);
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String s) {
            ISDemandOnlyRewardedVideoListener listener = sListeners.get(s);
            if (listener != null) {
                listener.onRewardedVideoAdClicked(s);
            }
        }
    };

    /**
     * 激励视频ID
     */
    private String adId;
    /**
     * 当前Activity
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * 是否加载完成
     */
    private boolean isLoaded;
    /**
     * 收益回调
     */
    private IronSourceProvider.IShowRevenue mShowRevenue;

    public IronSourceRewardVideoHelper(Context context) {
        super(context);
    }

    @Override
    protected void destroyAd() {
        // Unregisters the revenue callback that load added for this unit and drops the activity,
        // so later revenue and pause or resume calls no longer reach the SDK through this helper.
        IronSourceProvider.removeShowRevenueCallback(adId, mShowRevenue);
        if (mActivityRef != null) {
            mActivityRef.clear();
            mActivityRef = null;
        }
        isLoaded = false;
    }

    @Override
    public void load(Context context, AdParam.RewardVideo param, IAdListener.RewardVideoListener listener) {
        // Most callbacks below report through mParam and mListener rather than this call's
        // arguments.
        super.load(context, param, listener);
        adId = param.getAdUnitId();
        // A null or empty unit id fails before any request event, listener registration or SDK
        // call.
        if (TextUtils.isEmpty(adId)) {
            // 参数有问题，返回广告加载错误
            callbackRequestFail(param, listener, 50001);
            return;
        }
        // loadISDemandOnlyRewardedVideo takes an Activity, so any other context fails here.
        if (!(context instanceof Activity)) {
            // context非activity返回广告加载错误
            callbackRequestFail(param, listener, 50007);
            return;
        }
        // The flag stays false until the SDK reports success for this unit. The put below replaces
        // any listener stored under the same unit id by an earlier load, so only the newest helper
        // for an id gets its events.
        isLoaded = false;
        // 回调广告请求事件
        callbackRequest(param, listener);
        // 设置广告加载回调
        sListeners.put(adId, new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
                // With an error, its code and message go through
                // IronSourceUtil.handleErrorMessage. Without one, code Integer.MIN_VALUE and an
                // empty message are reported.
                if (ironSourceError != null) {
                    // 回调加载失败
                    callbackRequestFail(mParam, mListener,
                            ironSourceError.getErrorCode(), IronSourceUtil.handleErrorMessage(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage()));
                } else {
                    // 回调加载失败
                    callbackRequestFail(mParam, mListener,
                            Integer.MIN_VALUE, "");
                }
            }

            @Override
            public void onRewardedVideoAdLoadSuccess(String s) {
                // Load success, reward and click report through the param and listener of the load
                // call that created this anonymous listener, which it captures. The other events
                // use mParam and mListener.
                isLoaded = true;

                // 回调广告加载完成
                callbackRewardVideoLoad(param, listener);
            }

            @Override
            public void onRewardedVideoAdOpened(String s) {
                // 回调广告显示事件
                callbackRewardVideoShow(mParam, mListener);
            }

            @Override
            public void onRewardedVideoAdClosed(String s) {
                // 回调关闭事件
                callbackRewardVideoClose(mParam, mListener);
            }

            // The reward is reported through its own verify callback, separately from the close
            // event.
            @Override
            public void onRewardedVideoAdRewarded(String s) {
                // 回调奖励事件
                callbackRewardVideoVerify(param, listener);
            }

            // When the SDK gives no error, code Integer.MIN_VALUE and an empty message are
            // reported.
            @Override
            public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
                // 回调渲染失败
                callbackRenderFail(mParam, mListener,
                        ironSourceError != null ? ironSourceError.getErrorCode() : Integer.MIN_VALUE,
                        ironSourceError != null ? IronSourceUtil.handleErrorMessage(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage()) : "");
            }

            @Override
            public void onRewardedVideoAdClicked(String s) {
                // 回調點擊事件
                callbackRewardVideoClick(param, listener);
            }
        });
        // Every load installs the same static dispatcher, so units already in the map keep
        // receiving their events.
        IronSource.setISDemandOnlyRewardedVideoListener(sListener);
        // 设置收益回调
        mShowRevenue = revenue -> {
            // Revenue for this unit is cast to float and stored on the ad unit. If there is no ad
            // unit, it is dropped.
            if (getAdUnit() != null) {
                getAdUnit().setShowRevenue((float) revenue);
            }
        };
        IronSourceProvider.addShowRevenueCallback(adId, mShowRevenue);
        // A unit that is already available is reported loaded without a new request; the listener
        // and revenue callback above are set first, so its events and revenue reach this helper.
        if (IronSource.isISDemandOnlyRewardedVideoAvailable(adId)) {
            isLoaded = true;
            // 回调广告加载完成
            callbackRewardVideoLoad(param, listener);
            return;
        }
        // 调用接口加载广告
        IronSource.loadISDemandOnlyRewardedVideo((Activity) context, adId);
    }

    @Override
    public boolean isLoaded() {
        // Needs both the flag and current SDK availability. Because show and destroy clear the
        // flag, a played video reads as not loaded even while the SDK still reports it available.
        return isLoaded && adId != null && IronSource.isISDemandOnlyRewardedVideoAvailable(adId);
    }

    @Override
    public void pause() {
        super.pause();
        // Forwards to IronSource.onPause only while the activity kept by show is alive. Nothing is
        // forwarded before the first show.
        if (mActivityRef != null && mActivityRef.get() != null) {
            IronSource.onPause(mActivityRef.get());
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Mirrors pause, forwarding the kept activity to IronSource.onResume.
        if (mActivityRef != null && mActivityRef.get() != null) {
            IronSource.onResume(mActivityRef.get());
        }
    }

    @Override
    public boolean show(Activity activity, AdNativeBean adNativeBean) {
        // 检查是否能够显示广告
        if (checkShowLimit(activity, mParam, mListener, null)) {
            // A true result from checkShowLimit refuses the show; no SDK call is made and the flag
            // stays as it was.
            return false;
        }
        // 调用接口展示广告
        IronSource.showISDemandOnlyRewardedVideo(adId);
        // Kept weakly so that the helper does not hold a finished activity. Only pause and resume
        // use it.
        mActivityRef = new WeakReference<>(activity);
        // Once shown, the video counts as spent until another load reports success.
        isLoaded = false;
        return true;
    }
}

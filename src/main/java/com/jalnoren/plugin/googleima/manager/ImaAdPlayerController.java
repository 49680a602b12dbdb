/*
 * Runs one Google IMA ad cycle, from request to playback, on top of an ImaAdPlayerView. The
 * constructor builds the SDK loader and binds it to the view's UI container and video player.
 * requestAds sends a request for the stored tag URL. The loader's listener then takes the
 * AdsManager, attaches event and error listeners, and initialises it with preloading on. Every ad
 * event is stored in lastEventType, which adReady and startAd check, and loader or manager errors
 * reach the callback through handleAdError.
 */
package com.jalnoren.plugin.googleima.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.ads.show.record.AdPlayTimeTracker;
import com.jalnoren.plugin.googleima.view.ImaAdPlayerView;
import com.jalnoren.plugins.interfaces.IGoogleImaAd.ImaAdCallBack;
import com.jalnoren.plugins.interfaces.IGoogleImaAd.ImaAdPlayerInterface;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.UIUtil;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

/**
 * 谷歌广告主控制器 请按以下顺序调用方法
 * <ol>
 *     <li>ImaAdPlayerInterface.setImaAdCallBack 设置广告回调</li>
 *     <li>setAdTagUrl 设置广告Tag</li>
 *     <li>requestAds(前提是已调用setAdTagUrl) 请求广告</li>
 *     <li>ImaAdPlayerInterface.adReady 判断广告是否下载完毕</li>
 *     <li>ImaAdPlayerInterface.startAd 开始播放广告</li>
 * </ol>
 */
public class ImaAdPlayerController implements ImaAdPlayerInterface {

    public static final String LOG_TAG_NEW_AD = "====newAdTag====";
    private ImaSdkFactory mSdkFactory;
    private AdsLoader mAdsLoader;
    private AdsManager mAdsManager;
    private ImaAdPlayerView playerView;
    private ImaAdCallBack callBack;
    private AdDisplayContainer adDisplayContainer;
    /**
     * Holds the type of the most recent event from the current AdsManager. releaseAds does not
     * reset it, so after completion it still holds ALL_ADS_COMPLETED.
     */
    private AdEventType lastEventType;
    /**
     * 当前广告链接
     */
    private String adTagUrl;

    public ImaAdPlayerController(Context context) {
        playerView = new ImaAdPlayerView(context);
        mSdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings settings = mSdkFactory.createImaSdkSettings();
        settings.setLanguage(UIUtil.getLanguage());
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(playerView.getAdUiContainer(), playerView.getVideoAdPlayer());
        try {
            // If loader creation throws, the error is only logged and mAdsLoader stays null.
            // requestAds then returns early without calling back.
            mAdsLoader = mSdkFactory.createAdsLoader(context, settings, adDisplayContainer);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        if (mAdsLoader != null) {
            mAdsLoader.addAdErrorListener(adErrorEvent -> handleAdError(adErrorEvent));
            mAdsLoader.addAdsLoadedListener(new AdsManagerListener());
        }
    }

    /**
     * 处理广告错误事件
     */
    private void handleAdError(AdErrorEvent adErrorEvent) {
        ImaLogger.error("广告请求失败 Ad Error: " + adErrorEvent.getError().getErrorType() + ";" + adErrorEvent.getError().getMessage());
        // The numeric error code becomes a string by concatenation with "", so the report gets,
        // for example, "1009".
        AdAnalytics.reportError(adErrorEvent.getError().getErrorType() + ":" + adErrorEvent.getError().getMessage(), adErrorEvent.getError().getErrorCode().getErrorNumber() + "");
        if (callBack != null) {
            callBack.onAdError();
        }
    }

    @Override
    public boolean adReady() {
        // Both conditions must hold: the SDK has reported LOADED, and the view says its ad media
        // is prepared.
        return lastEventType == AdEventType.LOADED && playerView.isAdVideoPrepared();
    }

    public void pauseAd() {
        if (mAdsManager != null) {
            // Pause and resume reach the manager only while the view is showing an ad, so
            // lifecycle events before the ad starts are ignored.
            if (playerView.getIsAdDisplayed()) {
                mAdsManager.pause();
            }
        }
    }

    /**
     * 释放资源
     */
    public void releaseAds() {
        // The manager is destroyed before the loader is released, and both fields are nulled so
        // that a second call does nothing. After this, requestAds returns early because the loader
        // is gone.
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }
        if (mAdsLoader != null) {
            mAdsLoader.release();
            mAdsLoader = null;
        }
    }

    /**
     * A positive timeout is passed to setVastLoadTimeout; zero or a negative value keeps the SDK
     * default.
     */
    public void requestAds(long timeout) {
        if (mAdsLoader == null) {
            ImaLogger.info("adsLoader 为空无法发送请求");
            return;
        }
        // A null or empty URL fails at once through onAdError, unlike a missing loader, which only
        // logs.
        if (TextUtils.isEmpty(adTagUrl)) {
            ImaLogger.info("currentAdTagUrl 为空无法发送请求");
            if (callBack != null) {
                callBack.onAdError();
            }
            return;
        }
        if (mAdsManager != null) {
            // The old manager is destroyed but the field keeps it until AdsManagerListener assigns
            // the manager for this request.
            mAdsManager.destroy();
        }
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        ImaLogger.info("请求广告连接 " + adTagUrl);
        if (timeout > 0) {
            request.setVastLoadTimeout(timeout);
            ImaLogger.info("请求超时时间vastLoadTimeOut " + timeout);
        }
        request.setContentProgressProvider(playerView.getContentProgressProvider());
        mAdsLoader.requestAds(request);
    }

    public void resumeAd() {
        if (mAdsManager != null) {
            if (playerView.getIsAdDisplayed()) {
                mAdsManager.resume();
            }
        }
    }

    public void setAdTagUrl(String adTag) {
        this.adTagUrl = adTag;
    }

    @Override
    public View getImaAdPlayerView() {
        return playerView;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        releaseAds();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pauseAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumeAd();
    }

    @Override
    public void setImaAdCallBack(ImaAdCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void startAd() {
        // Acts only while the last event is LOADED, so once STARTED or any later event arrives,
        // repeated calls do nothing. Unlike adReady, it does not check that the view's media is
        // prepared.
        if (lastEventType == AdEventType.LOADED) {
            mAdsManager.start();
        }
    }

    /**
     * Receives the AdsManager produced by each loader request and wires it into this controller's
     * state and callbacks.
     */
    private class AdsManagerListener implements AdsLoader.AdsLoadedListener {
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            mAdsManager = adsManagerLoadedEvent.getAdsManager();
            mAdsManager.addAdErrorListener(adErrorEvent -> {
                handleAdError(adErrorEvent);
            });
            mAdsManager.addAdEventListener(adEvent -> {
                // AD_PROGRESS fires continuously during playback, so it is kept out of the log.
                if (adEvent.getType() != AdEventType.AD_PROGRESS) {
                    ImaLogger.info("Event: " + adEvent.getType());
                }
                // The type is stored before the switch, so code run from onAdLoad already sees
                // LOADED and can call adReady or startAd.
                lastEventType = adEvent.getType();
                switch (adEvent.getType()) {
                    case LOADED:
                        if (callBack != null) {
                            callBack.onAdLoad();
                        }
                        AdAnalytics.reportAdLoaded();
                        break;
                    case CLICKED:
                        AdAnalytics.reportAdClicked();
                        break;
                    case STARTED:
                        if (callBack != null) {
                            callBack.onAdStart();
                        }
                        ImaLogger.info("广告展示 更新广告展示时间");
                        AdPlayTimeTracker.updateTime();
                        AdAnalytics.reportAdStarted();
                        break;
                    case ALL_ADS_COMPLETED:
                        // Resources are released before onAdComplete, so the callback sees a
                        // controller with no manager or loader.
                        releaseAds();
                        if (callBack != null) {
                            callBack.onAdComplete();
                        }
                        break;
                    default:
                        break;
                }
            });
            AdsRenderingSettings settings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
            // init starts loading with preloading on; the LOADED event that follows drives
            // onAdLoad.
            settings.setEnablePreloading(true);
            mAdsManager.init(settings);
        }
    }

    public boolean isPlayerReady() {
        return playerView.isPlayerReady();
    }
}

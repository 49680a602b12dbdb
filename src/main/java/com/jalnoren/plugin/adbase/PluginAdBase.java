/*
 * ARouter-registered entry point of the ad module that implements IAdBase by delegating to helper
 * singletons. AdBaseManager handles SDK init and config, and BannerHelper keeps per-activity
 * banners keyed by activity.toString(). RewardVideoHelper and InterstitialHelp handle full-screen
 * ads, while JalnoRenAdStrategy and AppActivateManager receive foreground and background signals.
 * Activity callbacks either forward to ARouteLifecycleBridge or drive banner resume, pause and
 * removal. Banner show, hide and remove, and reward show, are posted through UIUtil.postTaskSafely
 * instead of running on the caller's thread.
 */
package com.jalnoren.plugin.adbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.helper.ActivityHelper;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.plugin.adbase.banner.BannerHelper;
import com.jalnoren.plugin.adbase.banner.BannerRequest;
import com.jalnoren.plugin.adbase.constant.ADPlacementIdType;
import com.jalnoren.plugin.adbase.core.AppActivateManager;
import com.jalnoren.plugin.adbase.interstitial.InterstitialHelp;
import com.jalnoren.plugin.adbase.rewardvideo.PlaySoundManager;
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoHelper;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.service.api.ad.interfaces.IADSendDataCallback;
import com.jalnoren.service.api.ad.interfaces.IAdBase;
import com.jalnoren.service.api.arouter.interfaces.IARouteHomePageShow;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.strategy.api.JalnoRenAdStrategy;

import app.arouter.lifecycle.ARouteLifecycleBridge;
import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * 广告模块
 * 对外提供activity周期、banner显示隐藏、激励视频、插屏视频方法
 */
@Route(path = "/Plugin_Ad_Base/AdBaseManager")
public class PluginAdBase implements IAdBase, IARouteHomePageShow {

    /**
     * 广告初始化
     */
    @Override
    public void initAdSdk(String versionName) {
        // The network singleton is created only in the main process, while AdBaseManager.init runs
        // in every process.
        if (BBHelper.isMainProcess()) {
            KidsNetwork.getInstance();
        }
        AdBaseManager.INSTANCE.init(versionName);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ARouteLifecycleBridge.onActivityCreated(this, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ARouteLifecycleBridge.onActivityStarted(this, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            // Banners are keyed by activity.toString(), and pause and removal use the same key, so
            // two instances of one Activity class keep separate banners.
            BannerHelper.INSTANCE.onResume(activity.toString());
        }
        if (ActivityManager.getDefault().isMainActivity(activity)) {
            // 距上次激励视频加载超过15分钟时重新检查加载状态
            if (System.currentTimeMillis() - AppGlobal.getLong("GLOBAL_AD_REWARD_LOADED_TIME", 0L) > 900000L) {
                // Runs on a worker thread, and the boolean result is discarded; only the call into
                // RewardVideoHelper.isLoaded is wanted.
                KidsThreadUtil.executeMore(this::isRewordVideoLoaded, "PluginAdBase#onActivityResumed");
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != null) {
            BannerHelper.INSTANCE.onPause(activity.toString());
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        ARouteLifecycleBridge.onActivityStopped(this, activity);
        // Only a finishing activity loses its banner; a merely stopped one keeps it for the next
        // onResume.
        if (activity.isFinishing()) {
            // These crash-log breadcrumbs bracket the removal, so a crash inside it leaves only
            // the first entry.
            FirebasePao.crashLog("ActStop-移除Banner");
            if (BannerHelper.INSTANCE.removeBanner(activity.toString())) {
                // The last request time is reset only when a banner was actually removed; a
                // missing key leaves it unchanged.
                BannerRequest.Companion.setLastRequestTime(0L);
            }
            FirebasePao.crashLog("ActStop-移除Banner 完成");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ARouteLifecycleBridge.onActivitySaveInstanceState(this, activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ARouteLifecycleBridge.onActivityDestroyed(this, activity);
    }

    @Override
    public void sendDataWhenExit(IADSendDataCallback callback) {
        try {
            // If sendDataWhenExit throws synchronously, the exception is printed and the callback
            // is never invoked.
            JalnoRenAdStrategy.sendDataWhenExit(BBModuleManager.getContext(), () -> {
                if (callback != null) {
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendOnBackground() {
        JalnoRenAdStrategy.onBackground();
        AppActivateManager.onAppBackground();
        // Subscribers to IS_REWARD_FORE_GROUND get false here and true in sendOnForeground; reward
        // sound is stopped on background but not restarted on foreground.
        KidsRxBus.post(KidsEvent.IS_REWARD_FORE_GROUND, false);
        PlaySoundManager.INSTANCE.stopSound();
    }

    /**
     * Left empty; background and foreground handling live in sendOnBackground and
     * sendOnForeground.
     */
    @Override
    public void onAppBackground() {

    }

    @Override
    public void onAppForeground() {

    }

    @Override
    public void sendOnForeground() {
        JalnoRenAdStrategy.onForeground();
        AppActivateManager.onAppForeground();
        KidsRxBus.post(KidsEvent.IS_REWARD_FORE_GROUND, true);
    }

    @Override
    public void showBanner(String activityName) {
        int placementId = ADPlacementIdType.BANNER_A;
        // Video activities get the large banner placement; all others get BANNER_A.
        if (ActivityHelper.isVideoActivity(activityName)) {
            placementId = ADPlacementIdType.BANNER_LARGE;
        }
        if (BannerHelper.checkBanner(placementId)) {
            // A copy is needed for lambda capture because placementId is reassigned above.
            int finalPlacementId = placementId;
            UIUtil.postTaskSafely(() -> BannerHelper.INSTANCE.showBanner(activityName, finalPlacementId));
        }
    }

    @Override
    public boolean checkBanner() {
        // Checks BANNER_A only, even when showBanner would pick BANNER_LARGE for a video activity.
        return BannerHelper.checkBanner(ADPlacementIdType.BANNER_A);
    }

    @Override
    public boolean hasBanner(String activityName) {
        return BannerHelper.INSTANCE.hasBanner(activityName);
    }

    @Override
    public void hideBanner(String activityName) {
        UIUtil.postTaskSafely(() -> BannerHelper.INSTANCE.hideBanner(activityName));
    }

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public boolean isAdCanLoad(int placementId) {
        return AdBaseManager.INSTANCE.isAdCanLoad(placementId);
    }

    @Override
    public boolean isCanLoadBanner(int placementId) {
        return BannerHelper.INSTANCE.isCanLoad(placementId);
    }

    @Override
    public boolean isCanLoadReward() {
        return RewardVideoHelper.INSTANCE.isCanLoad();
    }

    @Override
    public boolean isHomePage(Activity activity) {
        return ARouteLifecycleBridge.isHomeActivity(this, activity);
    }

    @Override
    public boolean isInterstitialCanShow() {
        return InterstitialHelp.INSTANCE.isCanShow();
    }

    @Override
    public boolean isInterstitialLoaded() {
        return InterstitialHelp.INSTANCE.isLoaded();
    }

    @Override
    public boolean isRewordVideoLoaded() {
        return RewardVideoHelper.INSTANCE.isLoaded();
    }

    @Override
    public boolean isRewordVideoLoadedCache() {
        return RewardVideoHelper.INSTANCE.isLoadedCache();
    }

    @Override
    public boolean isRewordVideoStateOpen() {
        // The reward video counts as open only when a B placement config exists for it; null means
        // it is off.
        return AdBaseManager.INSTANCE.getBPlacementConfig(ADPlacementIdType.REWARD_VIDEO) != null;
    }

    @Override
    public void loadInterstitial() {
        InterstitialHelp.INSTANCE.load();
    }

    @Override
    public void loadRewordVideo() {
        RewardVideoHelper.INSTANCE.load();
    }

    @Override
    public void onHomePageShow(boolean isGameing) {
    }

    @Override
    public void permissionAgreeInit() {
        // Activation is started here, after the user agrees to permissions, and not in initAdSdk.
        AppActivateManager.INSTANCE.activate();
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public void removeAllBanner() {
        UIUtil.postTaskSafely(BannerHelper.INSTANCE::removeAllBanner);
    }

    @Override
    public void removeBanner(String activityName) {
        // Unlike onActivityStopped, the boolean from removeBanner is ignored here, so the last
        // request time is not reset.
        UIUtil.postTaskSafely(() -> BannerHelper.INSTANCE.removeBanner(activityName));
    }

    @Override
    public void requestAdConfig() {
        AdBaseManager.INSTANCE.requestAdConfig();
    }

    @Override
    public void rewardOnPause(@Nullable Activity activity) {
        RewardVideoHelper.INSTANCE.onPause(activity);
    }

    @Override
    public void rewardOnResume(@Nullable Activity activity) {
        RewardVideoHelper.INSTANCE.onResume(activity);
    }

    @Keep
    public void setUseDemoId(boolean useDemo) {
        JalnoRenAd.getInstance().getAdConfig().setUseDemoIdForApp(useDemo);
    }

    @Override
    public void showInterstitial() {
        InterstitialHelp.INSTANCE.show();
    }

    @Override
    public void showRewordVideo(boolean isFromSplash, boolean isUseLowPrice) {
        // Showing is posted through UIUtil.postTaskSafely, so it runs later, not on the calling
        // thread.
        UIUtil.postTaskSafely(() -> RewardVideoHelper.INSTANCE.show(isFromSplash, isUseLowPrice));
    }

    @Override
    public void stopRewardVideoSound() {
        PlaySoundManager.INSTANCE.stopSound();
    }
}

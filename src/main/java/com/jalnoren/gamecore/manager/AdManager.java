/*
 * Shows an interstitial ad only after a fixed chain of checks passes, then records an analytics
 * event tagged with where the ad was requested from. The checks run in order (ad loaded, not in
 * default-page mode, international app, ads not closed by a VIP subscription, not in low-memory
 * mode, current SDK level not in the remote forbid list), and the first failure returns false.
 * Reward-video loading and showing go straight to AdBasePao.
 */
package com.jalnoren.gamecore.manager;

import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.utils.FirebaseDeveloperConfig;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdManager {

    @IPCAnnotation
    public static boolean showInterstitial(String from, String id){
        if(!AdBasePao.isInterstitialLoaded()){
            KidsLogUtil.i(KidsLogTag.KIS_AD_LOG, "[插屏] >> 未加载或不满足展示条件");
            return false;
        }
        if (WorldDefaultPageManager.get().isDefaultPageModel()) {
            KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[插屏] >> DefaultPage不展示广告");
            return false;
        }
        if (!ColoringProjectUtil.isInternationalApp()) {
            KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[插屏] >> 非国际化渠道不展示广告");
            return false;
        }
        //vip订阅去广告
        if (AppGlobal.closeAd()) {
            KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[插屏] >> vip订阅去广告，不展示广告");
            return false;
        }
        if (ConfigInitHelper.isLowMemHideAdFromSp()) {
            KidsLogUtil.i(KidsLogTag.AD_MANAGER, "[插屏] >> 满足低内存不展示 插屏广告");
            return false;
        }
        // The remote config string is matched by substring against the decimal SDK level. For
        // example, "28,29" on SDK 29 contains "29", so the ad is skipped. An empty or null string
        // skips this check.
        String s = FirebaseDeveloperConfig.getForbidInterstitialAdSDK();
        if (!TextUtils.isEmpty(s)) {
            if (s.contains(Build.VERSION.SDK_INT + "")) {
                KidsLogUtil.i(KidsLogTag.AD_MANAGER, "[插屏] >> 满足forbidInterstitialAd，showInterstitial2 不展示广告 %s", s);
                return false;
            }
        }
        KidsLogUtil.i(KidsLogTag.KIS_AD_LOG, "[插屏] >> 开始执行展示广告逻辑");
        AdBasePao.showInterstitial();
        // Anything thrown while recording analytics is swallowed, so the method still returns true
        // once the ad has been shown. A null from throws here, so no event is recorded.
        try{
            // 子包且未传入id时，使用当前游戏key
            if(from.equals(From.SelfPack)&&TextUtils.isEmpty(id)){
                id = AppGlobal.getGameKey();
            }
            // A video source records the id as "视频_" plus the id, so "123" becomes "视频_123". A
            // YouTube source with no id records the event without a value. Any other source with
            // no id records nothing.
            if(!TextUtils.isEmpty(id)) {
                if(TextUtils.equals(From.Video,from)){
                    AiolosSingleThread.recordEvent(WorldCommonAnalyticsManager.INTERSTITIAL_FROM,from,"视频_"+id);
                }else{
                AiolosSingleThread.recordEvent(WorldCommonAnalyticsManager.INTERSTITIAL_FROM,from,id);
                }
            }else if(TextUtils.equals(From.Youtube,from)){
                AiolosSingleThread.recordEvent(WorldCommonAnalyticsManager.INTERSTITIAL_FROM,from);
            }
        }catch (Exception e){}
        return true;
    }

    /**
     * These are kept only in source and act as tag strings. showInterstitial compares its from
     * argument against them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
        String Video = "视频";
        String SelfPack = "子包";
        String Youtube = "YouTube视频";
    }

    public static boolean isRewardVideoLoaded() {
        return AdBasePao.isRewordVideoLoaded();
    }

    public static void showReward() {
        AdBasePao.showRewordVideo();
    }
}

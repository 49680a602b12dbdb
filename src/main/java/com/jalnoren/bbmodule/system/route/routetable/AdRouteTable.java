/*
 * Lets game code request banner and interstitial ads. startMatchInterface routes three interface
 * names to handlers that check the current activity and the global game config before calling the
 * ad layer. Each handler reports either the success result or the final result through setResult.
 * showInterstitial applies a chain of time gates measured in seconds since
 * PlatformSystem.gameStartTime. It then hands the remaining checks and the actual show to a task
 * submitted with KidsThreadUtil.executeSingle, so its success result means the request was queued,
 * not that an ad appeared.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.gamecore.bean.GameConfig;
import com.jalnoren.gamecore.manager.AdManager;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.FirebaseDeveloperConfig;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

public class AdRouteTable extends BBRouteTable {
    public AdRouteTable(String tabelSupport) {
        super(tabelSupport);
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        String interfaceName = request.interfaceName;
        // Only three names are handled; any other name leaves no result set by this class, and a
        // null name throws NullPointerException from the String switch.
        switch (interfaceName) {
            case "showBanner":
                showBanner();
                break;
            case "removeBanner":
                removeBanner();
                break;
            case "showInterstitial":
                showInterstitial();
                break;

        }
    }

    /**
     * Banner广告展示
     */
    private void showBanner() {
        KidsLogUtil.i(KidsLogTag.AD_MANAGER, "[Banner] >> 游戏层触发Banner展示广告");
        Activity activity = ActivityManager.getDefault().getCurAct();
        // Without a current activity the banner call is skipped, and the final result is returned
        // instead of success.
        if (activity == null) {
            KidsLogUtil.i(KidsLogTag.AD_MANAGER, "[Banner] >> 游戏层触发Banner展示广告, 失败：(Activity为空)");
            setResult(BBRouteConstant.getRequestFinal());
            return;
        }
        GameConfig gameConfig = AppGlobal.getGameConfig();
        if (gameConfig != null) {
            // Only the exact string "0" suppresses the banner; a null config or any other value,
            // null included, lets it show.
            if (TextUtils.equals(gameConfig.needBanner, "0")) {
                KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[Banner] >> gameConfig.needBanner=%s no show",
                        gameConfig.needBanner);
                setResult(BBRouteConstant.getRequestFinal());
                return;
            }
        }
        // The crash-log entries before and after the call bracket it, so a failure inside
        // showBanner leaves the first entry without the second.
        FirebasePao.crashLog("游戏触发-显示Banner");
        // The activity's toString() is the key passed to the ad layer; removeBanner derives its
        // key the same way from whichever activity is current at that time.
        AdBasePao.showBanner(activity.toString());
        FirebasePao.crashLog("游戏触发-显示Banner 完成");
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Banner广告移除
     */
    private void removeBanner() {
        KidsLogUtil.e(KidsLogTag.AD_MANAGER, "[Banner] >> 游戏层触发移除所有banner");
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity != null) {
            AdBasePao.hideBanner(activity.toString());
        }

        // Success is reported even when no activity was current and nothing was hidden.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 插屏广告展示
     */
    private void showInterstitial() {
        /**
         * 游戏层的主动查询机制只有在子包的插屏配置打开的情况下才会触发展示
         */
        GameConfig gameConfig = AppGlobal.getGameConfig();
        // Defaults used when there is no game config: not rewarded, not pushed, and interstitials
        // allowed.
        boolean isRewarded = false;
        boolean isPush = false;
        boolean needInterstitial = true;

        if (gameConfig != null) {
            isRewarded = gameConfig.isRewarded;
            isPush = gameConfig.isPush;
            // With a config present, only the exact value "1" enables interstitials; null or any
            // other text disables them.
            needInterstitial = TextUtils.equals(gameConfig.needInterstitial, "1");
        }

        if (!needInterstitial) {
            KidsLogUtil.d(KidsLogTag.Push, "子包配置不显示插屏");
            setResult(BBRouteConstant.getRequestFinal());
            return;
        }

        if (isRewarded) {
            // Elapsed time is whole seconds by integer division, so 29,999 ms since start gives
            // 29; a rewarded game suppresses the ad while that value is below the stored
            // threshold.
            long gameStartTime = (System.currentTimeMillis() - PlatformSystem.gameStartTime) / 1000;
            long maxRewardedTime = ConfigInitHelper.getRewardedFirstInterstitialTimeFromSp();
            if (gameStartTime < maxRewardedTime) {
                KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[插屏] >> 游戏层触发展示插屏广告, 因为是激励子包启动%s秒，在%s秒内，所以忽略不展示！！", gameStartTime, maxRewardedTime);
                setResult(BBRouteConstant.getRequestFinal());
                return;
            }
        }

        if (isPush) {
            long gameStartTime = (System.currentTimeMillis() - PlatformSystem.gameStartTime) / 1000;
            // When isPush is set, a fixed 30-second gate applies after, and independently of, the
            // rewarded gate.
            if (gameStartTime < 30) {
                KidsLogUtil.d(KidsLogTag.Push, "推送打开子包30s内不展示插屏");
                setResult(BBRouteConstant.getRequestFinal());
                return;
            }
        }


        long gameTime = (System.currentTimeMillis() - PlatformSystem.gameStartTime) / 1000;
        // Exactly one of two thresholds applies: the first-entry one when first is 1, otherwise
        // the general one, which also covers a null config.
        if (gameConfig != null && gameConfig.first == 1) {
            long maxFirst = FirebaseDeveloperConfig.getGameFirstEnterFirstInterstitialTimeFromSp();
            if (gameTime < maxFirst) {
                KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[插屏] >> 游戏层触发展示插屏广告, 因为是子包首次进入%s秒，在%s秒内，所以忽略不展示！！", gameTime, maxFirst);
                setResult(BBRouteConstant.getRequestFinal());
                return;
            }
        } else {
            long maxFirst = FirebaseDeveloperConfig.getGameFirstInterstitialTimeFromSp();
            if (gameTime < maxFirst) {
                KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[插屏] >> ⚠️ ⚠️  后台配置启动子包不加载插屏，游戏层触发展示插屏广告, 因为是子包启动%s秒，在%s秒内，所以忽略不展示！！", gameTime, maxFirst);
                setResult(BBRouteConstant.getRequestFinal());
                return;
            }
        }

        FirebasePao.setCustomKeyAppState("游戏触发-插屏广告");
        FirebasePao.crashLog("游戏触发-插屏广告");
        //子线程发起广告
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.IPC,()->{
            if(ConfigInitHelper.isLowMemHideAdFromSp()){
                KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[插屏] >> 游戏层触发展示插屏广告  ⚠️ 满足低内存不展示插屏广告");
                return;
            }

            if (AppGlobal.closeAd()) {
                KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[插屏] >> 游戏层触发展示插屏广告 ⚠️ vip订阅去广告，不展示广告");
                return;
            }

            if (!KidsNetUtil.isConnect()) {
                KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[插屏] >> 游戏层触发展示插屏广告 ⚠️ 无网络，不展示广告");
                return;
            }

            KidsLogUtil.d(KidsLogTag.AD_MANAGER, "[插屏] >> 游戏层触发展示插屏广告");
            AdManager.showInterstitial("子包", null);

            // The completion entries are posted to the main thread 3000 ms after showInterstitial
            // returns, not when the ad closes.
            KidsThreadUtil.executeMainDelay(() -> {
                FirebasePao.setCustomKeyAppState("游戏触发-插屏广告 完成");
                FirebasePao.crashLog("游戏触发-插屏广告 完成");
            },3000);
        });

        // Set right after the task is submitted, so success means only that every synchronous gate
        // above passed.
        setResult(BBRouteConstant.getRequestSuccess());
    }
}

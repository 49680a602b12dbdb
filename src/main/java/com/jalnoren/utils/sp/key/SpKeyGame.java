/*
 * Enum of preference keys that all share one shared-preferences file. Each constant wraps its
 * value type, stored key name and default value in a SpKeyBean built when the constant is created.
 * The key and default getters delegate to that bean, while getFileName returns a fixed string.
 */
package com.jalnoren.utils.sp.key;

import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.SpKeyBean;

public enum SpKeyGame implements ISpKey {
    //游戏启动配置
    GameStartConfig(String.class, "GameStartConfig", ""),
    GameID(String.class, "GameID", "noID"),
    //游戏启动过程时间（游戏启动到首页展示）
    GameLaunchTime(Long.class,"GameLaunchTime", 4000L),
    GameInstallerDataFix(Boolean.class, "InstallerDataFix_8393496", false),
    GameLiveBackgroundTime(Long.class, "liveBackgroundTime", 60L),
    GameRewardedFirstInterstitialTime(Long.class, "rewardedFirstInterstitialTime", 30L),
    //第一次插屏广告请求间隔
    GameFirstInterstitialTime(Long.class,"GameFirstInterstitialTime", 10L),
    GameFirstEnterFirstInterstitialTime(Long.class,"GameFirstEnterFirstInterstitialTime", 10L),
    //本地化是否已经init Firebase
    GameProcessFirebaseInit(Boolean.class,"GameProcessFirebaseInit",false),
    /**
     * The default is null rather than false, so getDefaultValue returns null for this key.
     */
    GameDownloadInfoData(Boolean.class,"DownloadInfoData", null),
    // 是否修复sp队列任务死锁导致的anr
    GameFixEventQueueAnr(Boolean.class,"fixEventQueueAnr", true),
    // 是否启动sp anr优化
    GameOptAnrTimeOutSwitch(Boolean.class,"optAnrTimeOutSwitch", true),
    // 启动sp anr优化超时时间
    GameOptAnrTimeOut(Long.class,"optAnrTimeOut", 3500L),
    // sp anr优化分布日志字符串
    GameOptAnrTimeOutReport(String.class,"optAnrTimeOutReport", ""),
    GameStarted(Boolean.class, "Started", false),
    GameAudioLanguage(String.class, "GameAudioLanguage_", ""),
    ;


    /**
     * Holds the type, file name, key and default together; the wildcard lets each constant keep
     * its own value type.
     */
    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyGame(Class<T> type, String key, T defaultValue) {
        // getFileName is called from the constructor, which works because it returns a constant
        // and reads no instance state; this puts every constant in the same file.
        this.spKeyBean = new SpKeyBean<>(type, getFileName(), key, defaultValue);
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_Game";
    }

}

/*
 * Carries developer-side switches and tuning values, with defaults that apply when nothing
 * overrides them: ad display toggles, unzip and caching choices, ANR handling timeouts, page
 * sizes, and resource and cleanup flags. Beyond plain getters it resolves three lookups. The first
 * finds an asset path by app version code. The second checks whether the running device matches a
 * low-memory model list, seeding a built-in list when none is configured. The third is a nested
 * rule that decides whether advance loading of the game application should start.
 */
package com.jalnoren.app.inithelper.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.utils.UIUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 描述：Remote Config 内配置的开发者使用标记
 */
@Keep
public class DevelopConfigBean extends BaseConfigBean {
    /**
     * 是否显示国内项目使用的默认banner广告的显示逻辑
     */
    private boolean defaultBannerShow = true;
    /**
     * 是否显示国内项目使用的默认插屏广告的显示逻辑
     */
    private boolean defaultInterstitialShow = true;
    /**
     * 是否启用优化的解压方法
     */
    private boolean useNewUnZipFunc = true;
    /**
     * APP 启动后激励视频首次展示后n秒 等待 首次刷出插屏展示的逻辑
     */
    private long rewardedFirstInterstitialTime=30;
    /**
     * 静态服务API 是否支持文件缓存
     */
    private boolean apiCacheEnable=true;
    /**
     * 是否开启修复defaultqueue anr fixEventQueueAnr=true 开启,fixEventQueueAnr=false 不开启
     */
    private boolean fixEventQueueAnr=false;

    /**
     * 主动抛出anr
     */
    private boolean optAnrTimeOutSwitch = true;
    /**
     * Timeout value paired with optAnrTimeOutSwitch above; it defaults to 3500 and
     * getOptAnrTimeOut returns it unchanged.
     */
    private long optAnrTimeOut = 3500;

    /**
     * 收敛APP 初始化调用入口到APPLICATION
     */
    private boolean appInitInApplication=false;

    /**
     * 是否开启魔法视频首页视频磨平 单页展示数量
     */
    private int videoPageSize=0;

    /**
     * 是否开启音频加载优化
     */
    private boolean audioResourceEnable = true;


    /**
     * Game资源下载开关 默认true
     */
    private boolean gameResourceLose=true;

    /**
     * 是否激励视频加载开关，默认true
     */
    private boolean isThreadRewordVideoLoaded = true;

    /**
     * Defaults to false and has no setter in this class; isBulgyEnable returns it.
     */
    private boolean buglyEnable = false;

    // 游戏视频启动，游戏存储空间磨平开关
    private boolean gameStartSpaceClean=true;
    /**
     * 渠道接口多余流量开关
     * 默认 true ，  true => 支持上报API请求 header信息； false =》不支持
     */
    private boolean reportApiHeader=true;

    /**
     * 静态服务远程配置实现加载衔接开关
     */
    private AdvanceGameApplicationConfig advanceGameApplicationConfig;
    //异常机型
    private List<LowMemPhoneConfig> lowMemPhoneConfigList;
    //按版本号配置的资源路径
    private List<VersionAssetPath> versionAssetPathList;

    /**
     * Walks versionAssetPathList in order and returns the first entry whose versionCode equals the
     * argument, skipping null entries, so when two entries share a code the earlier one wins.
     * Returns null when the list is absent or nothing matches; for example, entries for 100 and
     * 101 with an argument of 102 give null.
     */
    public VersionAssetPath getVersionAssetPath(long versionCode){
        if (versionAssetPathList!=null){
            for (VersionAssetPath assetPath : versionAssetPathList) {
                if (assetPath!=null){
                    if (assetPath.versionCode==versionCode){
                        return assetPath;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Treats an absent or empty list as a request for built-in defaults: it creates the list if
     * needed and stores two entries with SDK 0 in the field, so later calls reuse them. It returns
     * true as soon as any entry's isHitItemConfig matches the device, and false otherwise. Because
     * the defaults are written into the field, a list configured as empty still ends up holding
     * the two built-in models.
     */
    public boolean isConfigLowMemPhone(){
        if (lowMemPhoneConfigList==null){
            lowMemPhoneConfigList=new ArrayList<>();
        }
        if (lowMemPhoneConfigList.isEmpty()){
            lowMemPhoneConfigList.add(new LowMemPhoneConfig(0,"LM-K200","lge dh0lm (K22)"));
            lowMemPhoneConfigList.add(new LowMemPhoneConfig(0,"Lenovo TB-8505X","Lenovo 8505X (Lenovo Tab M8 )"));
        }
        for (LowMemPhoneConfig memPhoneConfig : lowMemPhoneConfigList) {
            if (memPhoneConfig.isHitItemConfig()){
                return true;
            }
        }
        return false;
    }


    /**
     * When no nested config is set, each call builds a fresh default object and does not store it.
     * The triggerCount inside that object is therefore not shared between calls here; only a
     * caller that keeps one returned object sees its count grow.
     */
    public AdvanceGameApplicationConfig getAdvanceGameApplicationConfig() {
        if (advanceGameApplicationConfig==null){
            return new AdvanceGameApplicationConfig();
        }
        return advanceGameApplicationConfig;
    }

    public long getOptAnrTimeOut() {
        return optAnrTimeOut;
    }

    public long getRewardedFirstInterstitialTime() {
        return rewardedFirstInterstitialTime;
    }

    public int getVideoPageSize() {
        return videoPageSize;
    }

    public boolean isApiCacheEnable() {
        return apiCacheEnable;
    }

    public boolean isAppInitInApplication() {
        return appInitInApplication;
    }

    public boolean isAudioResourceEnable() {
        return audioResourceEnable;
    }

    public boolean isBulgyEnable() {
        return buglyEnable;
    }

    public boolean isDefaultBannerShow() {
        return defaultBannerShow;
    }

    public boolean isDefaultInterstitialShow() {
        return defaultInterstitialShow;
    }

    public boolean isFixEventQueueAnr() {
        return fixEventQueueAnr;
    }

    public boolean isGameResourceLose() {
        return gameResourceLose;
    }

    public boolean isGameStartSpaceClean() {
        return gameStartSpaceClean;
    }

    public boolean isOptAnrTimeOutSwitch() {
        return optAnrTimeOutSwitch;
    }

    public boolean isReportApiHeader() {
        return reportApiHeader;
    }

    public boolean isThreadRewordVideoLoaded() {
        return isThreadRewordVideoLoaded;
    }

    public void setAdvanceGameApplicationConfig(AdvanceGameApplicationConfig advanceGameApplicationConfig) {
        this.advanceGameApplicationConfig = advanceGameApplicationConfig;
    }

    public void setDefaultBannerShow(boolean defaultBannerShow) {
        this.defaultBannerShow = defaultBannerShow;
    }

    public void setDefaultInterstitialShow(boolean defaultInterstitialShow) {
        this.defaultInterstitialShow = defaultInterstitialShow;
    }

    public boolean useNewUnZipFunc() {
        return useNewUnZipFunc;
    }

    /**
     * Settings for advance loading of the game application. The public fields hold the defaults:
     * mainFrequency is 30*60*1000 = 1,800,000 ms, memory is 2200*1000*1000 = 2,200,000,000, and
     * sdkVersion is 23. isEnable passes these three values to
     * UIUtil.shouldStartGameApplicationAdvance.
     */
    @Keep
    public static class AdvanceGameApplicationConfig {

        //上次游戏主页出现的频率,默认30分钟，单位：ms
        public long mainFrequency = 30 * 60 * 1000L;
        //开启功能的内存限制2.2G ，单位：byte（mb转byte）
        public long memory = 2200L * 1000 * 1000;
        //开启功能的安卓版本
        public int sdkVersion = 23;
        //启动当次不触发衔接加载
        public boolean invalidInAppLaunch = false;
        //开关  true：开  false：关  默认关
        public boolean lowDeviceEnable = false;

        /**
         * Counts isEnable calls on this object; it has no setter and is never reset.
         */
        private int triggerCount = 0;

        //开关打开或设备满足条件时生效；否则仅在 invalidInAppLaunch 打开且非首次触发时生效
        public boolean isEnable(){

            // Incremented before any check, so every call counts, even one where an earlier branch
            // returns true. For example, with both switches off and the UIUtil check false, the
            // first call sets triggerCount to 1 and returns false; the second sets it to 2 and
            // returns invalidInAppLaunch.
            triggerCount++;
            if (lowDeviceEnable){
                return true;
            }
            if (UIUtil.shouldStartGameApplicationAdvance(sdkVersion, memory, mainFrequency)) {
                return true;
            }
            return triggerCount > 1 && invalidInAppLaunch;
        }
    }

    /**
     * Device rule matched against the running build: androidSDK 0 means any SDK level, and
     * deviceModel is compared with Build.MODEL ignoring case. gpDesc appears only in toString.
     */
    public static class LowMemPhoneConfig{

        private int configType = 1;

        public LowMemPhoneConfig(int androidSDK, String deviceModel, String gpDesc) {
            this.androidSDK = androidSDK;
            this.deviceModel = deviceModel;
            this.gpDesc = gpDesc;
        }

        private int androidSDK;

        private String deviceModel;
        private String gpDesc;

        /**
         * Maps androidSDK 0 to the current SDK_INT so the level test passes; any other value must
         * equal SDK_INT exactly, and an empty or null deviceModel never matches. Example:
         * androidSDK 0 with deviceModel "ABC-1" matches a device reporting "abc-1" on any SDK,
         * while androidSDK 29 on an SDK 30 device returns false. Lowercasing uses Locale.ENGLISH
         * so the result does not depend on the device language.
         */
        public boolean isHitItemConfig() {
            long currentSdk =(androidSDK==0?Build.VERSION.SDK_INT:androidSDK);
            if (currentSdk==Build.VERSION.SDK_INT){
                if (!TextUtils.isEmpty(deviceModel)){
                    return TextUtils.equals(deviceModel.toLowerCase(Locale.ENGLISH),Build.MODEL.toLowerCase(Locale.ENGLISH));
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return "LowMemPhoneConfig{" +
                    "androidSDK=" + androidSDK +
                    ", deviceModel='" + deviceModel + '\'' +
                    ", gpDesc='" + gpDesc + '\'' +
                    '}';
        }
    }

    /**
     * Maps one version code to an asset path; getVersionAssetPath searches a list of these.
     */
    @Keep
    public static class VersionAssetPath{
        public long versionCode;
        public String assetsPath;
    }

}

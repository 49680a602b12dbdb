/*
 * Holds server-tuned switches and thresholds parsed from the developConfig entry. Each field's
 * initializer is the value used when the JSON omits it, or when ConfigInitHelper falls back to a
 * new instance. Most members are plain getters, but some derive answers from the device:
 * isHiddenCommunity and the low-memory phone rules compare against Build values. Nested configs
 * for game launch, per-version asset paths and advance game start are read or lazily defaulted
 * here.
 */
package com.jalnoren.color.app.inithelper.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalnoren.color.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @desc: 着色开发同学统一配置
 */
@Keep
public class DevelopConfigBean extends BaseConfigBean {

    private boolean defaultBannerShow = true;
    private boolean useNewUnZipFunc = true;
    private boolean rewardedAdQuery = true;
    private long rewardedFirstInterstitialTime = 30;
    /**
     * Byte threshold, 1,600,000,000 by default; homeBackgroundLimitMemory below defaults to
     * 2,000,000,000. Both stay under the int limit of 2,147,483,647, so neither literal needs an L
     * suffix.
     */
    private long recommendLimitMemory = 1600000000;
    private long homeBackgroundLimitMemory = 2000000000;
    private boolean inThreadPausePlayer = true;

    //是否自动关闭Art游戏服务 true：自动关闭  false：不关闭
    private boolean autoCloseGameService = true;

    //是否开启ApiCache true：开启  false：关闭
    private boolean apiCacheEnable = true;

    //是否开启AnrEventQueue.enqueueAtFrontOfQueue的优化 true：开启  false：关闭
    private boolean fixEventQueueAnr = true;

    //是否开启AnrEventQueueHelper的优化 true：开启  false：关闭
    private boolean optAnrTimeOutSwitch = true;

    //规整anr优化时间，当fixEventQueueAnr生效后，子线程调用放在主线程执行，需要设置一个时间来规整anr
    private long optAnrTimeOut = 3500;

    //是否对rxJava 异常处理 true：开启  false：关闭
    private boolean rxJavaErrorHandlerEnable = true;

    //账号多机型，订单绑定查询，不再出现的时间，单位：毫秒 1000*60*60*24*30
    private long accountOrderBindCacheTime = 30L * 24 * 60 * 60 * 1000;

    //是否启用主线程onResume提速   true：开启  false：关闭
    private boolean mainResumeAsync = true;

    //是否启动boxVideoRelease提速   true：开启  false：关闭
    private boolean boxVideoReleaseAsync = true;

    //视频文件夹最多加载数量   0：不限制
    private int videoPageSize = 0;

    //ArtLocalResLoader云端，是否预占用空间
    private boolean audioResourceEnable = true;

    //ArtLocalResLoader云端，是否预占用空间
    private boolean gameResourceLose = true;

    //消息推送通道权重
    //IMPORTANCE_UNSPECIFIED = -1000;
    //IMPORTANCE_NONE = 0;
    //IMPORTANCE_MIN = 1;
    //IMPORTANCE_LOW = 2;
    //IMPORTANCE_DEFAULT = 3;
    //IMPORTANCE_HIGH = 4;
    //IMPORTANCE_MAX = 5;
    private int pushImportance = 4;

    //是否返回首页 (true：返回  false：退出)
    private boolean backHome = false;

    //大图处理 非海外action 配合 AbConfig使用
    private String bigImageProcess = "";
    /**
     * 是否显示用户引导页
     */
    private boolean isShowUserGuide = true;

    /**
     * 是否点击特效动画
     * true:启动点击动画并播放声音,
     * false:不播放点击动画播放声音
     */
    private boolean isClickAnimEnable = true;

    /**
     * 上次选的画笔
     */
    private int colorEditTabIndex = 0;

    /**
     * 上次选的颜色
     */
    private int colorEditColorPosition = 0;

    /**
     * 是否启动本地推送
     * true:启动本地推送
     * false:不启动本地推送
     */
    private boolean enableLocalPush = true;

    /**
     * 本地推送时间（小时）
     */
    private int localPushTimeHour = 47;

    /**
     * 当到主线程时，捕获异常，避免闪退
     */
    private boolean mainThreadCatchException = true;

    /**
     * HomeBG 刷新周期：单位小时
     */
    private long refreshTimeHours = 10;

    /**
     * 分享包去壳图片调用宽度
     */
    private int postThemeImageWidth = 900;
    /*
     *  ArtLocalResLoader 特殊处理Raw音频，自动生成总音频音效文件
     */
    private boolean specialAudioRaw = true;

    /**
     * 一级主页面板 tab 滑动 viewpager 是否预加载
     */
    private boolean viewPagerPreload = true;

    /**
     * SP Uri 处理预览图最大文件个数
     */
    private int maxHandlePreviewImageSize = 20;

    /**
     * 不兼容的系统隐藏社区
     */
    private String hiddenCommunitySDK = "21,22";

    /**
     * 获取消息的间隔（分钟）
     */
    private long requestMessageIntervalMinutes = 1;

    /**
     * 是否 清理fragment栈
     */
    private boolean removeAllFragment = true;
    /**
     * 是否限制下载的数量1 不限制2 限制
     */
    private int themeDownMaxCount = 0;

    /**
     * 当前 app 启动几次开始弹出 rate 提示
     */
    private int showRateAppStartCount = 2;

    /**
     * Nothing here assigns it, so it stays null unless the parsed JSON carries it.
     */
    private AdvanceGameApplicationConfig advanceGameApplicationConfig;

    /**
     * Creates and stores a default on first use, so callers never get null and later calls share
     * the same object.
     */
    @NonNull
    public DevelopConfigBean.GameLaunchConfig getGameLaunchConfig() {
        if (gameLaunchConfig == null) {
            gameLaunchConfig = new GameLaunchConfig();
        }
        return gameLaunchConfig;
    }

    @Keep
    public static class GameLaunchConfig {
        //是否在主进程中打开游戏
        public boolean openInMain = true;
        public long launchTimeout = 40000;//拉活游戏的超时值
    }

    /**
     * Null until set from JSON or lazily by getGameLaunchConfig.
     */
    private GameLaunchConfig gameLaunchConfig;

    /**
     * Linear search for the first non-null entry whose versionCode equals the argument exactly; a
     * null list or no match gives null.
     */
    public VersionAssetPath getVersionAssetPath(long versionCode) {
        List<VersionAssetPath> list = versionAssetPathList;
        if (list == null) return null;
        for (VersionAssetPath item : list) {
            if (item != null && item.versionCode == versionCode) {
                return item;
            }
        }
        return null;
    }

    /**
     * Filled only from parsed JSON; when it is absent, getVersionAssetPath treats every lookup as
     * no match.
     */
    private List<VersionAssetPath> versionAssetPathList;


    @Keep
    public static class VersionAssetPath {
        public long versionCode;
        public String assetsPath;
    }

    @Keep
    public static class AdvanceGameApplicationConfig {
        public boolean lowDeviceEnable;
        /**
         * 30*60*1000 evaluates to 1,800,000, which fits in int.
         */
        public long mainFrequency = 30 * 60 * 1000;
        /**
         * The L suffix is required because 2,200,000,000 exceeds the int maximum of 2,147,483,647.
         */
        public long memory = 2200000000L;
        public int sdkVersion = 23;
        public boolean invalidInAppLaunch = false;

        private int triggerCount = 0;

        /**
         * Increments triggerCount on every call before evaluating. Returns true when
         * lowDeviceEnable is set, else when UIUtil.shouldStartGameApplicationAdvance accepts the
         * SDK, memory and frequency thresholds. Otherwise the last clause reduces to triggerCount
         * > 1 && invalidInAppLaunch. E.g. with the first two false and invalidInAppLaunch true,
         * the first call returns false and the second returns true.
         */
        public boolean isEnable() {
            triggerCount++;
            return lowDeviceEnable || UIUtil.shouldStartGameApplicationAdvance(sdkVersion, memory, mainFrequency) || !(triggerCount <= 1 || !invalidInAppLaunch);
        }
    }

    /**
     * With no list from the server, or an empty one, seeds two built-in model rules into the
     * stored list, where they persist on this instance. Then returns true if any rule hits the
     * current device.
     */
    public boolean isConfigLowMemPhone() {
        if (lowMemPhoneConfigList == null) {
            lowMemPhoneConfigList = new ArrayList<>();
        }
        if (lowMemPhoneConfigList.size() == 0) {
            lowMemPhoneConfigList.add(new LowMemPhoneConfig(0, "LM-K200", "lge dh0lm (K22)"));
            lowMemPhoneConfigList.add(new LowMemPhoneConfig(0, "Lenovo TB-8505X", "Lenovo 8505X (Lenovo Tab M8 )"));
        }
        for (LowMemPhoneConfig item : lowMemPhoneConfigList) {
            if (item.isHitItemConfig()) {
                return true;
            }
        }
        return false;
    }

    private List<LowMemPhoneConfig> lowMemPhoneConfigList;

    //是否使用新版拷贝解压工具 SharedZipUtil
    public boolean useNewUnZipFunc() {
        return useNewUnZipFunc;
    }

    //激励广告，是否需要主动请求
    public boolean isRewardedAdQuery() {
        return rewardedAdQuery;
    }

    //首次从激励返回后，发起插页请求的时间
    public long getRewardedFirstInterstitialTime() {
        return rewardedFirstInterstitialTime;
    }

    //使用默认壁纸的手机门槛(字节)
    public long getRecommendLimitMemory() {
        return recommendLimitMemory;
    }

    //home 封面使用背景图的手机门槛(字节)
    public long getHomeBackgroundLimitMemory() {
        return homeBackgroundLimitMemory;
    }

    //主界面 onPause 时，udpate 线程停止
    public boolean isInThreadPausePlayer() {
        return inThreadPausePlayer;
    }

    public boolean isAutoCloseGameService() {
        return autoCloseGameService;
    }

    public boolean isApiCacheEnable() {
        return apiCacheEnable;
    }

    public boolean isFixEventQueueAnr() {
        return fixEventQueueAnr;
    }

    public boolean isOptAnrTimeOutSwitch() {
        return optAnrTimeOutSwitch;
    }

    public long getOptAnrTimeOut() {
        return optAnrTimeOut;
    }

    public boolean isRxJavaErrorHandlerEnable() {
        return rxJavaErrorHandlerEnable;
    }

    /**
     * The default is 30L*24*60*60*1000 = 2,592,000,000 ms. The long literal keeps the product from
     * overflowing int, whose limit is 2,147,483,647.
     */
    public long getAccountOrderBindCacheTime() {
        return accountOrderBindCacheTime;
    }

    public boolean isMainResumeAsync() {
        return mainResumeAsync;
    }

    public boolean isBoxVideoReleaseAsync() {
        return boxVideoReleaseAsync;
    }

    public boolean isAudioResourceEnable() {
        return audioResourceEnable;
    }

    public boolean isGameResourceLose() {
        return gameResourceLose;
    }

    public int getPushImportance() {
        return pushImportance;
    }

    public boolean isBackHome() {
        return backHome;
    }

    public String getBigImageProcess() {
        return bigImageProcess;
    }

    public boolean isShowUserGuide() {
        return isShowUserGuide;
    }

    public boolean isClickAnimEnable() {
        return isClickAnimEnable;
    }

    public int getColorEditTabIndex() {
        return colorEditTabIndex;
    }

    public int getColorEditColorPosition() {
        return colorEditColorPosition;
    }

    /**
     * This is the only setter. It changes the bean that ConfigInitHelper caches and hands out, so
     * every reader sees the new value until that cache is reset.
     */
    public void setBigImageProcess(String bigImageProcess) {
        this.bigImageProcess = bigImageProcess;
    }

    public boolean isEnablePush() {
        return enableLocalPush;
    }

    public int getPushTimeHour() {
        return localPushTimeHour;
    }

    public boolean isMainThreadCatchException() {
        return mainThreadCatchException;
    }

    public long getRefreshTimeHours() {
        return refreshTimeHours;
    }

    public int getPostThemeImageWidth() {
        return postThemeImageWidth;
    }

    public boolean isSpecialAudioRaw() {
        return specialAudioRaw;
    }

    public boolean isViewPagerPreload() {
        return viewPagerPreload;
    }

    public int getMaxHandlePreviewImageSize() {
        return maxHandlePreviewImageSize;
    }

    /**
     * Substring test of the SDK level against the comma list. With the default "21,22", SDK_INT 22
     * finds "22" and hides the community, while 23 does not.
     */
    public boolean isHiddenCommunity() {
        return !TextUtils.isEmpty(hiddenCommunitySDK) && hiddenCommunitySDK.contains("" + Build.VERSION.SDK_INT);
    }

    public long getRequestMessageIntervalMinutes() {
        return requestMessageIntervalMinutes;
    }

    public boolean hasRemoveFragmentStack() {
        return removeAllFragment;
    }

    public int getThemeDownMaxCount() {
        return themeDownMaxCount;
    }

    public int getShowRateAppStartCount() {
        return showRateAppStartCount;
    }

    /**
     * A device rule checked against Build values; configType and gpDesc are stored, but
     * isHitItemConfig does not read them.
     */
    public static class LowMemPhoneConfig {
        private int configType = 1;//0：手机厂商设备配置；该配置为为默认  1：手机设备配置
        private int androidSDK;
        private String deviceModel;
        private String gpDesc;

        /**
         * An androidSDK of 0 matches any SDK level, and both built-in rules use it.
         */
        public LowMemPhoneConfig(int androidSDK, String deviceModel, String gpDesc) {
            this.androidSDK = androidSDK;
            this.deviceModel = deviceModel;
            this.gpDesc = gpDesc;
        }

        /**
         * Matches only when the SDK level agrees (0 meaning the current one) and deviceModel
         * equals Build.MODEL ignoring case under English rules. E.g. rule (0, "LM-K200") hits a
         * device whose model is "lm-k200" on any SDK, while an empty deviceModel never hits.
         */
        public boolean isHitItemConfig() {
            int tempSDK = androidSDK == 0 ? Build.VERSION.SDK_INT : androidSDK;
            if (tempSDK != Build.VERSION.SDK_INT) {
                return false;
            }
            if (!TextUtils.isEmpty(deviceModel)) {
                return TextUtils.equals(deviceModel.toLowerCase(Locale.ENGLISH),
                        Build.MODEL.toLowerCase(Locale.ENGLISH));
            }
            return false;
        }

        @NonNull
        @Override
        public String toString() {
            return "LowMemPhoneConfig{" +
                    "androidSDK=" + androidSDK +
                    ", deviceModel='" + deviceModel + '\'' +
                    ", gpDesc='" + gpDesc + '\'' +
                    '}';
        }
    }

}

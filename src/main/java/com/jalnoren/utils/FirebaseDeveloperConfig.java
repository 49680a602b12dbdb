/*
 * Parses a remote JSON config found under the "developer" key and mirrors its values into
 * KidsSpUtil storage. Static getters then read the values back from that storage. updateConfig is
 * the only writer: it deserializes an instance, compares each field with the stored value and
 * writes only the fields that differ. The game-process Firebase flag is also held in a static
 * cache, which updateConfig keeps in step with storage. The forbid-ad SDK lists and the
 * rewarded-ad device rule are fixed in code and are never read from the JSON.
 */
package com.jalnoren.utils;
import com.jalnoren.color.utils.KidsGsonUtil;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.jalnoren.utils.sp.key.SpKeyGame;

import java.util.Locale;

import org.json.JSONObject;

@Keep
public class FirebaseDeveloperConfig {
    /**
     * 忽略启动下载服务的sdk版本列表
     */
    private String ignoreStartDownServiceSDK = "26,27,28,29,30,31,32,33,34";
    /**
     * 禁用插屏广告的sdk版本列表
     */
    private static final String forbidInterstitialAdSDK = "20,21,22";
    /**
     * 禁用banner广告的sdk版本列表
     */
    private static final String forbidBannerAdSDK = "20,21,22";
    /**
     * 后台存活时长
     */
    private long liveBackgroundTime = 60;
    /**
     * 游戏进程否需要初始化Firebase，如果游戏里不需要用到Firebase。该值可为false
     */
    private boolean gameProcessFirebaseInit = false;
    /**
     * 游戏内部打第一次插屏的计时，默认10
     */
    private long gameFirstInterstitialTime = 10;
    /**
     * 没打开过首页的用户，在游戏里打开后第一次打插屏的计时,默认10
     */
    private long gameFirstEnterFirstInterstitialTime = 10;
    /**
     * dns公版状态
     */
    private String dns_public_status = "3";
    /**
     * 默认启动页状态，默认为true
     */
    private boolean defaultPageStatus = true;
    /**
     * 采样开关
     */
    private boolean samplingSwitch = true;

    /**
     * Private, so outside code can't create instances; inside this class, instances come only from
     * KidsGsonUtil.fromJson in updateConfig.
     */
    private FirebaseDeveloperConfig() {}

    /** 从缓存中获取sp缓存结果 */
    private static Boolean isGameProcessFirebaseInitCache = null;

    /** 游戏进程是否需要初始化Firebase，如果游戏中不需要使用也可以不用初始化 */
    public static boolean isGameProcessFirebaseInitFromSp() {
        if (isGameProcessFirebaseInitCache == null) {
            isGameProcessFirebaseInitCache = (boolean) KidsSpUtil.get(SpKeyGame.GameProcessFirebaseInit);
        }
        return isGameProcessFirebaseInitCache;
    }

    /** 不加载激励视频广告的配置 */
    private static NoRewardedAdConfig noRewardedAdConfig;

    /** 是否加载激励视频广告 */
    public static boolean loadRewardedAd() {
        if (noRewardedAdConfig == null) {
            noRewardedAdConfig = new NoRewardedAdConfig();
        }
        // Returns false, meaning rewarded ads are skipped, exactly when the device matches the
        // built-in rule. For example, with androidSDK 27 and deviceModel "HWDRA-MG", a device on
        // SDK 27 whose Build.MODEL is "dra-mg" matches.
        return !noRewardedAdConfig.isHitItemConfig();
    }

    public static void updateConfig(String json) {
        KidsLogUtil.d(KidsLogTag.FIREBASE, "【Firebase全局】获取到FirebaseConfig 对应的值为：%s", json);
        if (json == null || TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The nested config is read as a string; org.json's optString gives "" when the key is
            // absent, and a null result from parsing ends the update.
            json = jsonObject.optString("developer");
            FirebaseDeveloperConfig config = KidsGsonUtil.fromJson(json, FirebaseDeveloperConfig.class);
            if (config == null) {
                return;
            }
            final SpKey ignoreStartDownServiceSDK = SpKey.IgnoreStartDownServiceSDK;
            // Each value is written only when it differs from the stored one, which avoids
            // needless storage writes.
            if (!TextUtils.equals((CharSequence) KidsSpUtil.get(ignoreStartDownServiceSDK), config.ignoreStartDownServiceSDK)) {
                KidsSpUtil.set(ignoreStartDownServiceSDK, config.ignoreStartDownServiceSDK);
            }
            // The getter runs before the cache is overwritten, so the comparison uses the current
            // value, loading it from storage if it isn't cached yet.
            if (isGameProcessFirebaseInitFromSp() != config.gameProcessFirebaseInit) {
                isGameProcessFirebaseInitCache = config.gameProcessFirebaseInit;
                KidsSpUtil.set(SpKeyGame.GameProcessFirebaseInit, config.gameProcessFirebaseInit);
            }
            final SpKeyGame gameFirstInterstitialTime = SpKeyGame.GameFirstInterstitialTime;
            if ((long) KidsSpUtil.get(gameFirstInterstitialTime) != config.gameFirstInterstitialTime) {
                KidsSpUtil.set(gameFirstInterstitialTime, config.gameFirstInterstitialTime);
            }
            final SpKeyGame gameFirstEnterFirstInterstitialTime = SpKeyGame.GameFirstEnterFirstInterstitialTime;
            if ((long) KidsSpUtil.get(gameFirstEnterFirstInterstitialTime) != config.gameFirstEnterFirstInterstitialTime) {
                KidsSpUtil.set(gameFirstEnterFirstInterstitialTime, config.gameFirstEnterFirstInterstitialTime);
            }
            final SpKeyGame gameLiveBackgroundTime = SpKeyGame.GameLiveBackgroundTime;
            if ((long) KidsSpUtil.get(gameLiveBackgroundTime) != config.liveBackgroundTime) {
                KidsSpUtil.set(gameLiveBackgroundTime, config.liveBackgroundTime);
            }
            final SpKey dnsPublicStatus = SpKey.DnsPublicStatus;
            if (!TextUtils.equals((CharSequence) KidsSpUtil.get(dnsPublicStatus), config.dns_public_status)) {
                KidsSpUtil.set(dnsPublicStatus, config.dns_public_status);
            }
            final SpKey defaultPageStatus = SpKey.DefaultPageStatus;
            if ((boolean) KidsSpUtil.get(defaultPageStatus) != config.defaultPageStatus) {
                KidsSpUtil.set(defaultPageStatus, config.defaultPageStatus);
            }
            final SpKey samplingSwitch = SpKey.SamplingSwitch;
            if ((boolean) KidsSpUtil.get(samplingSwitch) != config.samplingSwitch) {
                KidsSpUtil.set(samplingSwitch, config.samplingSwitch);
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /** Dns公版状态 */
    public static String getDnsPublicStatusFromSp() {
        return (String) KidsSpUtil.get(SpKey.DnsPublicStatus);
    }

    @NonNull
    public static String getForbidBannerAdSDK() {
        return TextUtils.isEmpty(forbidBannerAdSDK) ? "" : forbidBannerAdSDK;
    }

    @NonNull
    public static String getForbidInterstitialAdSDK() {
        return TextUtils.isEmpty(forbidInterstitialAdSDK) ? "" : forbidInterstitialAdSDK;
    }

    public static long getGameFirstEnterFirstInterstitialTimeFromSp() {
        return (long) KidsSpUtil.get(SpKeyGame.GameFirstEnterFirstInterstitialTime);
    }

    public static long getGameFirstInterstitialTimeFromSp() {
        return (long) KidsSpUtil.get(SpKeyGame.GameFirstInterstitialTime);
    }

    @NonNull
    public static String getIgnoreStartDownServiceSDKFromSp() {
        return (String) KidsSpUtil.get(SpKey.IgnoreStartDownServiceSDK);
    }

    /** 采样开关 */
    public static boolean isSamplingSwitchFromSp() {
        return (boolean) KidsSpUtil.get(SpKey.SamplingSwitch);
    }

    /**
     * androidSDK 0 matches any SDK version; any other value must equal SDK_INT. In both cases the
     * model must also pass okDeviceModel.
     */
    public static class NoRewardedAdConfig {

        public int androidSDK = 27;
        public String deviceModel = "HWDRA-MG";

        public boolean isHitItemConfig() {
            if (androidSDK == 0) {
                // 个别机型所有版本的,直接判断机型即可
                return okDeviceModel();
            }
            // 否则同时判断SDK版本和机型
            return androidSDK == Build.VERSION.SDK_INT && okDeviceModel();
        }

        private boolean okDeviceModel() {
            if (TextUtils.isEmpty(this.deviceModel)) {
                return true;
            }
            // Matches when the configured string contains the device model, compared
            // case-insensitively with English rules; an empty deviceModel matches every device.
            // For "HWDRA-MG", the models "HWDRA-MG" and "dra" match, but "HWDRA-MG-X" does not.
            return this.deviceModel.toLowerCase(Locale.ENGLISH).contains(Build.MODEL.toLowerCase(Locale.ENGLISH));
        }

        @Override
        public String toString() {
            return "NoRewardedAdConfig{" +
                    "androidSDK=" + androidSDK +
                    ", deviceModel='" + deviceModel + '\'' +
                    '}';
        }
    }
}

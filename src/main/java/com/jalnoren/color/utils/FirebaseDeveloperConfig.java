/*
 * Holds developer-level remote settings. updateConfig parses a Firebase config JSON, maps its
 * "developer" object onto this class through KidsGsonUtil, and stores the sampling switch and
 * default page status with KidsSpUtil, where isSamplingSwitchFromSp later reads the switch.
 * Rewarded-ad gating uses a separate, lazily created NoRewardedAdConfig whose field defaults
 * describe the device to block. The blocked ad-SDK lists are fixed constants.
 */
package com.jalnoren.color.utils;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Keeps this class and its members from being removed or renamed by code shrinking, so field names
 * stay matched to their JSON keys.
 */
@Keep
public class FirebaseDeveloperConfig {

    private long gameFirstInterstitialTime = 10;
    private boolean samplingSwitch = true;

    private static NoRewardedAdConfig noRewardedAdConfig;

    /**
     * Comma-separated lists. Both are non-empty, so their getters return them as they are.
     */
    private static final String forbidInterstitialAdSDK = "20,21,22";
    private static final String forbidBannerAdSDK = "20,21,22";

    private boolean defaultPageStatus = true;
    private FirebaseDeveloperConfig() {
    }

    /**
     * 当前设备命中屏蔽配置时，不加载激励广告
     */
    public static boolean loadRewardedAd() {
        // Created on the first call with its field defaults.
        if (noRewardedAdConfig == null) {
            noRewardedAdConfig = new NoRewardedAdConfig();
        }
        return !noRewardedAdConfig.isHitItemConfig();
    }

    public static void updateConfig(String firebaseConfig) {
        KidsLogUtil.d(KidsLogTag.FIREBASE, "【Firebase全局】获取到FirebaseConfig 对应的值为：%s", firebaseConfig);
        if (firebaseConfig == null || TextUtils.isEmpty(firebaseConfig)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(firebaseConfig);
            //解析对应的 developer 对象。
            String developerConfig = jsonObject.optString("developer");
            // An absent "developer" key makes optString return an empty string, and that is what
            // the mapper receives.
            FirebaseDeveloperConfig bean = KidsGsonUtil.fromJson(developerConfig, FirebaseDeveloperConfig.class);
            if (bean != null) {
                // The stored value is written only when it differs from the parsed one, which
                // avoids a redundant preference write.
                if ((boolean) KidsSpUtil.get(SpKey.SamplingSwitch) != bean.samplingSwitch) {
                    //缓存采样开关的状态
                    KidsSpUtil.set(SpKey.SamplingSwitch, bean.samplingSwitch);
                }
                if ((boolean) KidsSpUtil.get(SpKey.DefaultPageStatus) != bean.defaultPageStatus) {
                    //缓存默认页面状态
                    KidsSpUtil.set(SpKey.DefaultPageStatus, bean.defaultPageStatus);
                }
            }
        } catch (Exception e) {
            // Malformed JSON or any mapping or storage error is logged, and the stored switches
            // stay as they were.
            KidsLogUtil.printStackTrace(e);
        }
    }

    @NonNull
    public static String getForbidInterstitialAdSDK() {
        return TextUtils.isEmpty(forbidInterstitialAdSDK) ? "" : forbidInterstitialAdSDK;
    }

    @NonNull
    public static String getForbidBannerAdSDK() {
        return TextUtils.isEmpty(forbidBannerAdSDK) ? "" : forbidBannerAdSDK;
    }
    /**
     * 采样开关是否开启
     */
    public static boolean isSamplingSwitchFromSp() {
        return (boolean) KidsSpUtil.get(SpKey.SamplingSwitch);
    }

    public static class NoRewardedAdConfig {
        //针对安卓的版本(Build.VERSION.SDK_INT)，0则是所有版本
        public int androidSDK = 27;
        //设备的型号 如 HWDRA-MG
        public String deviceModel = "HWDRA-MG";

        public boolean isHitItemConfig() {
            // With androidSDK 0 only the model decides. Otherwise the running SDK must equal
            // androidSDK and the model must also match. Example: SDK 27 with Build.MODEL "DRA-MG"
            // hits, because "hwdra-mg" contains "dra-mg", so loadRewardedAd returns false.
            return androidSDK == 0 ? okDeviceModel() : (androidSDK == Build.VERSION.SDK_INT && okDeviceModel());
        }

        private boolean okDeviceModel() {
            // An empty deviceModel matches every device. Otherwise the test is case-insensitive
            // and checks that the configured string contains the device model, not the reverse.
            return TextUtils.isEmpty(deviceModel) || deviceModel.toLowerCase(Locale.ENGLISH).contains(Build.MODEL.toLowerCase(Locale.ENGLISH));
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

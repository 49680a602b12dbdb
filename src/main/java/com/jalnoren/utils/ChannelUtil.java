/*
 * Answers which distribution channel the app belongs to. getChannel reads the channel from
 * manifest meta-data once and caches it. The Huawei checks work on the project channel code and
 * may swap it for a preload channel from the Huawei preload helper, with the old preload code
 * mapped to the international preload code.
 */
package com.jalnoren.utils;
import com.jalnoren.color.utils.HuaweiPreloadUtils;
import com.jalnoren.color.utils.ColoringProjectUtil;

import android.text.TextUtils;

import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

/**
 * 判断当前渠道号工具类
 */
public class ChannelUtil {
    // 小米渠道
    public static final String XIAOMI = "A004";
    // 华为渠道
    public static final String HUAWEI = "A023";
    // 国际版华为渠道
    public static final String HUAWEI_INT = "A023_1";
    // 国际版华为渠道 预装
    public static final String HUAWEI_PRE = "A023_2";
    // 华为 SDK 渠道
    public static final String HUAWEI_SDK = "A023_SDK";
    // 华为旧预装渠道
    public static final String HUAWEI_PRE_OLD = "A026";
    // 缓存渠道号
    private static String channel;

    /**
     * 获取渠道
     *
     * @return 渠道
     */
    public static String getChannel() {
        // Cached after the first call, including the "A005" fallback, so the meta-data is read
        // only once per process.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            // Any exception is logged and the fallback below is used.
            channel = KidsMetaDataManager.getDefault().getString("UMENG_CHANNEL");
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "A005";
        }
        return channel;
    }

    public static String getModificationChannel() {
        return getModificationChannel(ProjectHelper.getChCode());
    }

    public static boolean isHuaweiGroup(String chCode) {
        // True for "A023", "A023_SDK", "A023_1", or an A023-prefixed code whose modified channel
        // is "A023_2".
        return isHuawei(chCode) || isHuawei4SDK(chCode) || isHuaweiInternational(chCode);
    }

    /**
     * 检查当前程序是否是华为国际版渠道
     *
     * @return true：是华为国际版渠道；false：不是华为国际版渠道
     */
    public static boolean isHuaweiInternational() {
        return isHuaweiInternational(ProjectHelper.getChCode());
    }

    public static boolean isHuaweiPre() {
        return isHuaweiPre(ProjectHelper.getChCode());
    }

    /**
     * The first two checks look at the app's own channel code, not chCode; only the old-preload
     * check uses the argument. Example: app code "A023" and preload channel "A026" give "A023_2";
     * an empty preload channel returns chCode unchanged.
     */
    private static String getModificationChannel(String chCode) {
        String modificationChannel = chCode;
        // 华为渠道及华为旧预装渠道取华为预装渠道，旧预装渠道映射为国际版预装渠道
        if (isHuawei(ProjectHelper.getChCode())
                || isHuaweiInt(ProjectHelper.getChCode())
                || ChannelUtil.HUAWEI_PRE_OLD.equals(chCode)) {
            String preChannel = HuaweiPreloadUtils.getHuaweiChannel();
            if (!TextUtils.isEmpty(preChannel)) {
                if (TextUtils.equals(HUAWEI_PRE_OLD, preChannel)) {
                    preChannel = HUAWEI_PRE;
                }
                modificationChannel = preChannel;
            }
        }
        return modificationChannel;
    }

    /**
     * 检查当前程序是否是华为国际版渠道
     *
     * @param chCode 渠道号
     * @return true：是华为国际版渠道；false：不是华为国际版渠道
     */
    private static boolean isHuaweiInternational(String chCode) {
        // chCode must not be null. "A023_1" passes directly; other A023-prefixed codes pass only
        // if their modified channel is "A023_2".
        return chCode.startsWith(HUAWEI) && (isHuaweiInt(chCode) || isHuaweiPre(chCode));
    }

    private static boolean isHuaweiPre(String chCode) {
        return HUAWEI_PRE.equals(getModificationChannel(chCode));
    }

    /**
     * 判断是否是华为渠道
     *
     * @param chCode 渠道号
     * @return true：是华为渠道；false：不是华为渠道
     */
    public static boolean isHuawei(String chCode) {
        return HUAWEI.equals(chCode);
    }

    private static boolean isHuawei4SDK(String chCode) {
        return HUAWEI_SDK.equals(chCode);
    }

    public static boolean isHuaweiInt(String chCode) {
        return HUAWEI_INT.equals(chCode);
    }

    public static boolean isInternationalChannel() {
        return ColoringProjectUtil.isInternationalApp()
                || ApkUtil.isDomesticChannelInternationalApp();
    }

    public static boolean isOverseasChannel(String chCode) {
        return ColoringProjectUtil.isOverseasChannel(chCode);
    }

    // 小米渠道
    public static boolean isXiaomi(String chCode) {
        return XIAOMI.equals(chCode);
    }

}

/*
 * Resolves and classifies distribution channel codes. getChannel reads the channel once from app
 * metadata and caches it in a static field. The HUAWEI-prefixed checks work on ProjectHelper's
 * channel code and may remap it through HuaweiPreloadUtils. The international and overseas checks
 * hand off to ColoringProjectUtil and ApkUtil.
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.KidsMetaDataManager;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

/**
 * 渠道帮助类
 */
public class ChannelUtil {
    public static final String HUAWEI_PRE = "A023_2";
    public static final String HUAWEI_PRE_OLD = "A026";
    public static final String HUAWEI = "A023";
    public static final String HUAWEI_INT = "A023_1";
    public static final String HUAWEI_SDK = "A023_SDK";
    /**
     * Cached result of getChannel; once it is non-empty, it is returned without rereading
     * metadata.
     */
    private static String channel;
    public static final String XIAOMI = "A004";

    /**
     * 获取渠道,注意:一定在初始化之后才能调用
     */
    public static String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            channel = KidsMetaDataManager.getDefault().getString("UMENG_CHANNEL");
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }

        // A missing or failed metadata read falls back to "A005", which is then cached like a real
        // value.
        if (TextUtils.isEmpty(channel)) {
            channel = "A005";
        }
        return channel;
    }

    /**
     * 获取渠道,返回修正后的（修正华为国际版的渠道）
     */
    public static String getModificationChannel() {
        return getModificationChannel(ProjectHelper.getChCode());
    }

    /**
     * 是否华为渠道组
     */
    public static boolean isHuaweiGroup(String channel) {
        return isHuawei(channel) || isHuawei4SDK(channel) || isHuaweiInternational(channel);
    }

    /**
     * 是否华为国际
     */
    public static boolean isHuaweiInternational() {
        return isHuaweiInternational(ProjectHelper.getChCode());
    }

    /**
     * 是否华为预置
     */
    public static boolean isHuaweiPre() {
        return isHuaweiPre(ProjectHelper.getChCode());
    }

    /**
     * 获取渠道,返回修正后的（修正华为国际版的渠道）
     */
    private static String getModificationChannel(String channel) {
        // The first two tests look at ProjectHelper's current code, not the argument; only the
        // A026 test uses the argument. When a test passes and HuaweiPreloadUtils returns a
        // non-empty value, A026 maps to A023_2 and any other value is returned as is. Otherwise
        // the argument comes back unchanged.
        if (isHuawei(ProjectHelper.getChCode()) || isHuaweiInt(ProjectHelper.getChCode()) || HUAWEI_PRE_OLD.equals(channel)) {
            String channelString = HuaweiPreloadUtils.getHuaweiChannel();
            if (!TextUtils.isEmpty(channelString)) {
                if (TextUtils.equals(HUAWEI_PRE_OLD, channelString)) {
                    return HUAWEI_PRE;
                } else {
                    return channelString;
                }
            }
        }
        return channel;
    }

    /**
     * 是否华为国际
     */
    private static boolean isHuaweiInternational(String channel) {
        // channel must be non-null. "A023_1" passes directly. "A023" passes only if
        // getModificationChannel resolves to A023_2, for example when the project code is A023 and
        // the preload channel is A026.
        return channel.startsWith("A023") && (isHuaweiInt(channel) || isHuaweiPre(channel));
    }


    /**
     * 是否华为预装
     */
    private static boolean isHuaweiPre(String channel) {
        return HUAWEI_PRE.equals(getModificationChannel(channel));
    }


    /**
     * 是否华为渠道
     */
    public static boolean isHuawei(String channel) {
        return ChannelUtil.HUAWEI.equals(channel);
    }

    /**
     * 是否华为 SDK 渠道
     */
    private static boolean isHuawei4SDK(String channel) {
        return ChannelUtil.HUAWEI_SDK.equals(channel);
    }

    /**
     * 判断是否华为国际
     */
    public static boolean isHuaweiInt(String channel) {
        return ChannelUtil.HUAWEI_INT.equals(channel);
    }

    /**
     * 是否为国内应用 国际应用
     */
    public static boolean isInternationalChannel() {
        return ColoringProjectUtil.isInternationalApp() || ApkUtil.isDomesticChannelInternationalApp();
    }

    /**
     * 是否小米市场
     */
    public static boolean isXiaomi(String channel) {
        return XIAOMI.equals(channel);
    }

    /**
     * 是否海外渠道
     */
    public static boolean isOverseasChannel(String channel) {
        return ColoringProjectUtil.isOverseasChannel(channel);
    }

}

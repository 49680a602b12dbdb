/*
 * Looks up a preinstall channel through getHuaweiValue, which returns an empty string for every
 * key, so getHuaweiChannel also always returns "".
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

/**
 * 华为预加载获取utils
 *
 */

public class HuaweiPreloadUtils {

    /**
     * 获取华为预装渠道，取 ro.channel.${packageName}，取不到返回空字符串
     *
     */
    public static String getHuaweiChannel() {
        String huaweiChannel = getHuaweiValue("ro.channel." + KidsAppUtil.getAppPackageName());
        if (!TextUtils.isEmpty(huaweiChannel)) {
            return huaweiChannel;
        }
        return "";
    }

    // 始终返回空字符串
    public static String getHuaweiValue(String key) {
        return "";
    }
}

/*
 * Decides whether a timestamp has passed, using the stored network time when it is positive.
 * Otherwise it falls back to the device clock, and remembers the last clock value read so that a
 * clock set back in time never makes something count as expired.
 */
package com.jalnoren.utils;

import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;

/**
 * @desc : 时间工具类
 * <li/> 获取网络时间
 * <li/> 判断是否过期
 */
public class KidsTimeUtil {
    private static long netTime;
    // 记录上次比较的本地时间，防止系统时间被往回修改
    public static long compareTime;

    private KidsTimeUtil() {
    }

    public static long getNetTime() {
        if (netTime < 0) {
            netTime = (long) KidsSpUtil.get(SpKey.NetTime);
        }
        return netTime;
    }

    /**
     * A presumeTime of 0 or less means no expiry, so the result is false.
     */
    public static boolean isTimeExpired(long presumeTime) {
        if (presumeTime <= 0) {
            return false;
        }
        long timeStamp = getNetTime();
        if (timeStamp <= 0) {
            timeStamp = System.currentTimeMillis();
            // A local time earlier than the last one checked is treated as not expired, and
            // compareTime is not updated.
            if (timeStamp < compareTime) {
                return false;
            }
            compareTime = timeStamp;
        }

        return timeStamp >= presumeTime;
    }

}

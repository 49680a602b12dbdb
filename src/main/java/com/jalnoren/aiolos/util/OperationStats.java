/*
 * Derives usage figures: calendar days since the first recorded run, time since process start,
 * channel and locale checks, and interval values from AiolosGlobals that switch in debug builds.
 * The first-run timestamp is kept in preferences under operation_days_time. The day count and
 * launch time are cached in static fields for the life of the process.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;

import java.util.Calendar;
import java.util.Locale;

public class OperationStats {
    /**
     * 运营天数
     */
    public static int operationDays = -1;

    /**
     * 获得运营天数
     */
    private static int getOperationDays(Context context) {
        if (null == context) {
            return -1;
        }
        long operationFirstTime = PreferenceUtil.getLong(context,
                "operation_days_time", -1);
        long mCurrentTime = System.currentTimeMillis();
        // No stored time means this is the first run, so the time is recorded and the run counts
        // as day 0.
        if (operationFirstTime <= 0) {
            // 记录当前时间
            PreferenceUtil.putLong(context, "operation_days_time",
                    mCurrentTime);
            return 0;
        } else {
            // 说明系统时间被修改
            if (mCurrentTime < operationFirstTime) {
                return -1;
            }
            // Two times on the same calendar day give 1, and times on the next calendar day give
            // 2.
            return daysBetween(operationFirstTime, mCurrentTime) + 1;
        }
    }


    /**
     * 获得运营天数
     */
    public static String getOperationDaysString(Context context) {
        // 获得运营天数
        if (operationDays != -1) {
            return operationDays + "";
        } else {
            // A -1 result, from a null context or a clock set back, is stored but is also the
            // sentinel, so it is recomputed on the next call.
            operationDays = getOperationDays(context);
            return operationDays + "";
        }
    }

    /**
     * 判断是否为测试渠道
     */
    public static boolean isTestChannel() {
        return TextUtils.equals("60", AiolosGlobals.platform) &&
                TextUtils.equals("3", AiolosGlobals.platform2);
    }

    /**
     * 判断系统语言是否非中文
     */
    public static boolean isNonChinese() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        return !TextUtils.equals(language, "zh");
    }

    private static long firstLaunchTime = 0L;

    /**
     * 记录启动时间
     */
    public static void markStartTime() {
        // Only the first call counts. Before any call, getElapsedTime returns the whole current
        // epoch time in millis.
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
        }
    }

    /**
     * 获取启动时长
     */
    public static long getElapsedTime() {
        return System.currentTimeMillis() - firstLaunchTime;
    }

    public static boolean isAdSdkEnabled(Context context) {
        if (null == context) {
            return false;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws here and is caught, which gives false.
            int BABYBUSADSDK = applicationInfo.metaData.getInt("BABYBUSADSDK");
            if (1 == BABYBUSADSDK) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断两个时间戳之间相差的天数
     */
    public static int daysBetween(long smallDate, long bigDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(smallDate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(bigDate);
        // Example: smallDate is 23:00 on the 1st and bigDate is 01:00 on the 2nd. days is 0, cal2
        // steps back one day to the 1st, the day of month matches, and days becomes 1. Two times
        // on the same day give 0, because cal2 lands on the previous day.
        int days = (int) ((bigDate - smallDate) / (1000 * 60 * 60 * 24));
        cal2.add(Calendar.DAY_OF_MONTH, -days);
        cal2.add(Calendar.DAY_OF_MONTH, -1);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
        if (day == day2) {
            days++;
        }
        return days;
    }

    /**
     * 获取动态sessionTimeout
     */
    public static long getSessionTimeout() {
        // Debug builds use fixed short values instead of the configured ones.
        if (AiolosGlobals.getConfig().isDebug()) {
            return 3 * 60;
        }
        return AiolosGlobals.sessionTimeout;
    }

    /**
     * 获取动态请求间隔时间
     */
    public static long getRequestInterval() {
        if (AiolosGlobals.getConfig().isDebug()) {
            return 10;
        }
        if (isTestChannel()) {
            return AiolosGlobals.backgroundTimeout;
        }
        return AiolosGlobals.trackIntervalSeconds;
    }

    public static boolean isOverseasOrTest() {
        return isTestChannel() || isNonChinese();
    }
}

/*
 * Static helpers that convert between epoch milliseconds, formatted date strings and the current
 * date, building a new formatter on each call.
 */
package com.jalnoren.color.utils;

import android.content.res.Configuration;
import android.text.format.DateFormat;

import com.ralbetec.android.base.BBModuleManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public DateUtil() {
    }

    /**
     * 将日期字符串转变为时间戳
     */

    public static long date2TimeStamp(String date_str, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return sdf.parse(date_str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returned only after a ParseException, which is printed.
        return -1;
    }

    /**
     * 获取当前日期
     */
    public static String getCurDate() {
        // Locale.CHINA fixes digits and calendar, so the year-month-day string does not vary with
        // the device locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        long now = System.currentTimeMillis();

        java.util.Date d = new Date(now);
        return df.format(d);
    }

    public static String getDateStr(long timeMillis, String formatStr) {
        try {
            Configuration config = BBModuleManager.getContext().getResources().getConfiguration();
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr, config.locale);
            return sdf.format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an invalid pattern or no context, yields an empty string
            // instead of an exception.
            return "";
        }
    }

    /**
     * 时间戳转时间格式
     */
    public static String timeMillis2FormatDate(CharSequence formatStr, long millis) {
        // Android's DateFormat.format returns a CharSequence, which String.valueOf turns into a
        // String.
        return String.valueOf(DateFormat.format(formatStr, millis));
    }
}

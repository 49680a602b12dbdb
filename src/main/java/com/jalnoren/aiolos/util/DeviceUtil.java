package com.jalnoren.aiolos.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;

/**
 * Device queries of the SDK; most are the ones in DeviceInfo2.
 */
public class DeviceUtil extends DeviceInfo2 {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        try {
            fillScreenMetrics(context);
            AiolosGlobals.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            AiolosGlobals.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * "pad" for large and xlarge screens, else "phone".
     */
    public static String getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    public static String getOaid(Context context) {
        return getOaid2(context);
    }

    public static String getVaid(Context context) {
        return getVaid2(context);
    }

    public static String getAaid(Context context) {
        return getAaid2(context);
    }

    /**
     * The stored device key, or an empty string before the SDK has a context.
     */
    public static String getDeviceId() {
        if (appContext == null) {
            return AiolosGlobals.deviceId;
        }
        String key = getDeviceKey(appContext);
        return TextUtils.isEmpty(key) ? "" : key;
    }
}

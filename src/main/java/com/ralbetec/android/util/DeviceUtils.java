/*
 * Counts large and extra-large screen layouts as tablets by comparing the masked size bucket
 * against SCREENLAYOUT_SIZE_LARGE.
 */
package com.ralbetec.android.util;

import android.content.res.Configuration;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isTablet() {
        return (Utils.getApp().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

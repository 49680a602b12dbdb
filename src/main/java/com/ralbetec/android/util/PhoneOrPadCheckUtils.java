/*
 * Delegates to DeviceUtils.isTablet, so large and extra-large screens report as pads.
 */
package com.ralbetec.android.util;

public final class PhoneOrPadCheckUtils {

    private PhoneOrPadCheckUtils() {
    }

    public static boolean isPad() {
        return DeviceUtils.isTablet();
    }
}

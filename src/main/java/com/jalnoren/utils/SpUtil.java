package com.jalnoren.utils;

import com.jalnoren.utils.sp.process.KidsDefaultSpUtil;

/**
 * Plain key/value access to the process's default preference store (the one KidsSpUtil uses).
 */
public class SpUtil {
    /**
     * Keys share the process's default store with KidsSpUtil, so a key used here must not clash
     * with one used there.
     */
    private static final KidsDefaultSpUtil SP = new KidsDefaultSpUtil();

    public static String getString(String key, String defValue) {
        return SP.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SP.putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        SP.putBoolean(key, value);
    }
}

package com.jalnoren.utils;

import com.jalnoren.utils.sp.KidsSpUtil;

/**
 * The parent center's settings (rest times, reminders, bindings), kept as text values in their own
 * preferences file; setUpdateValues stamps the time of the last change.
 */
public class PCKeyChainUtils {
    public static final String FILE_NAME = "KidsSP_PCKeyChain";
    public static final String KEY_UPDATE_TIME = "PC_UpdateTime";

    public static String getValues(String key, String defaultValue) {
        return KidsSpUtil.getInstance(FILE_NAME).get(key, defaultValue);
    }

    public static void setKeyData(String key, String value) {
        // A null value is stored as an empty string.
        KidsSpUtil.getInstance(FILE_NAME).set(key, value == null ? "" : value);
    }

    /** Marks the settings as changed now. */
    public static void setUpdateValues() {
        // Stored as epoch milliseconds. setKeyData does not stamp this; callers call it after
        // changing settings.
        KidsSpUtil.getInstance(FILE_NAME).set(KEY_UPDATE_TIME, System.currentTimeMillis());
    }

    public static long getUpdateTime() {
        // 0 when the settings were never stamped.
        return KidsSpUtil.getInstance(FILE_NAME).get(KEY_UPDATE_TIME, 0L);
    }
}

/*
 * Decides whether a feature key is enabled by checking it against a fixed list of disabled keys,
 * which here holds only "travel".
 */
package com.jalnoren.gamecore;

import android.text.TextUtils;

/**
 * Description: 世界版本
 */
public class WorldHelper {

    /**
     * 不可用的 key(模块关闭)
     */
    private static final String[] DISABLE_KEY_ARRAY_GP = {"travel"};


    /**
     * 是否可用
     */
    public static boolean isAvailable(String key) {
        // With no disabled keys configured, every key is available without looping.
        if (DISABLE_KEY_ARRAY_GP.length == 0) {
            return true;
        }
        for (String disableKey : DISABLE_KEY_ARRAY_GP) {
            // TextUtils.equals handles null, so a null key matches nothing and is reported
            // available; isAvailable("travel") returns false and any other key returns true.
            if (TextUtils.equals(disableKey, key)) {
                return false;
            }
        }
        return true;
    }
}

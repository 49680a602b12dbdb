/*
 * Null-tolerant emptiness check: a null map counts as empty.
 */
package com.ralbetec.android.util;

import java.util.Map;

public final class MapUtils {

    private MapUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}

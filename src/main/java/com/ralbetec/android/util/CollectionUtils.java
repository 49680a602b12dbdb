/*
 * Null-tolerant emptiness check: a null collection counts as empty, so isNotEmpty returns false.
 */
package com.ralbetec.android.util;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}

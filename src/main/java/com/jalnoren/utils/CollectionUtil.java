/*
 * Emptiness checks that accept null, which counts as empty; so isNoEmpty is true only for a
 * non-null collection or map with at least one entry.
 */
package com.jalnoren.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNoEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNoEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }
}

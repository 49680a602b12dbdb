/*
 * Small array helpers that accept a null array.
 */
package com.ralbetec.android.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    @SafeVarargs
    public static <T> ArrayList<T> asArrayList(T... array) {
        ArrayList<T> list = new ArrayList<>();
        if (array != null) {
            Collections.addAll(list, array);
        }
        return list;
    }

    public static boolean contains(Object[] array, Object value) {
        if (array == null) {
            return false;
        }
        for (Object o : array) {
            // Objects.equals lets a null value match a null element.
            if (Objects.equals(o, value)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Returns the first argument unless it is null; otherwise returns the second, which must be
 * non-null or requireNonNull throws NullPointerException.
 */
package com.jalnoren.color.utils.imageloader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class ObjectUtils {

    public static Object firstNonNull(@Nullable Object preValue, @NonNull Object secondValue) {
        if (preValue != null) {
            return preValue;
        }

        Objects.requireNonNull(secondValue, "defaultObj");
        return secondValue;
    }


}

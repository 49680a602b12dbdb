/*
 * Exposes the shared ThreadUtils helpers under the database util package.
 */
package com.ralbetec.android.db.util;

/**
 * 同 {@link com.ralbetec.android.util.ThreadUtils}。
 */
public final class ThreadUtils extends com.ralbetec.android.util.ThreadUtils {

    private ThreadUtils() {
    }
}

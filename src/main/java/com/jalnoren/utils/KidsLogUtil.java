/*
 * Accepts a throwable and discards it, since the method body is empty.
 */
package com.jalnoren.utils;

public class KidsLogUtil {

    public static void printStackTrace(Throwable e) {
    }

}

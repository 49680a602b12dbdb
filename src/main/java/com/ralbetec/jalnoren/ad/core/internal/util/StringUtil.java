/*
 * Turns any object into text and writes null as the word null.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

public class StringUtil {

    public static String objectToString(Object o) {
        return o == null ? "null" : String.valueOf(o);
    }
}

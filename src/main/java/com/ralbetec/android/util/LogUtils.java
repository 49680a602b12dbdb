/*
 * Joins the arguments with spaces, trims the trailing space and logs the result at ASSERT
 * priority. Null elements appear as "null".
 */
package com.ralbetec.android.util;

import android.util.Log;

/**
 * 带标签的断言级日志。
 */
final class LogUtils {

    private LogUtils() {
    }

    static void aTag(String tag, Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            sb.append(content).append(' ');
        }
        Log.println(Log.ASSERT, tag, sb.toString().trim());
    }
}

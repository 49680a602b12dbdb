/*
 * Wraps log messages in a bracketed prefix: formatMessage turns "hi" into "[AppLog]hi" and an
 * empty message into "[AppLog]", and it returns the message unchanged when the prefix is empty.
 */
package com.ralbetec.jalnoren.base.log;

import android.text.TextUtils;

 final class LogHelper {

    private static String logPrefix = "AppLog";

    private static String formatMessage(String message) {
        if (TextUtils.isEmpty(logPrefix)) {
            return message;
        }

        return TextUtils.isEmpty(message) ? ("[" + logPrefix + "]") : ("[" + logPrefix + "]" + message);
    }

    public static boolean isSpace(String s) {
        return false;
    }

    public static boolean printStack(String method) {
        return false;
    }

}

/*
 * Writes a message to Android's Log in pieces of at most 4000 characters, with the log level
 * chosen by an integer type.
 */
package com.ralbetec.android.log.klog;

import android.util.Log;

/**
 * 日志根基类
 */

public class BaseLog {
    /** 单段日志的最大长度 */
    private static final int MAX_LENGTH = 4000;

    /**
     * 打印相应的分隔日志模块行
     */
    public static void printDefault(int type, String tag, String msg) {
        int length = msg.length();
        // Example: a 9500-character message gives countOfSub 2, so two 4000-character pieces are
        // printed, then the remaining 1500 at the tail.
        int countOfSub = length / MAX_LENGTH;

        if (countOfSub > 0) {
            int index = 0;
            for (int i = 0; i < countOfSub; i++) {
                String sub = msg.substring(index, index + MAX_LENGTH);
                printSub(type, tag, sub);
                index += MAX_LENGTH;
            }
            // When the length is an exact multiple of 4000, this tail piece is empty.
            printSub(type, tag, msg.substring(index, length));
        } else {
            printSub(type, tag, msg);
        }
    }

    /**
     * 打印分隔字符串
     */
    private static void printSub(int type, String tag, String sub) {
        // Types 1 to 6 map to verbose, debug, info, warn, error and wtf; any other value prints
        // nothing.
        switch (type) {
            case 1:
                Log.v(tag, sub);
                break;
            case 2:
                Log.d(tag, sub);
                break;
            case 3:
                Log.i(tag, sub);
                break;
            case 4:
                Log.w(tag, sub);
                break;
            case 5:
                Log.e(tag, sub);
                break;
            case 6:
                Log.wtf(tag, sub);
                break;
            default:
                break;
        }
    }
}

/*
 * Holds the last notified network state in a volatile field visible across threads.
 */
package com.ralbetec.android.networkchange;

public final class Constant {

    /**
     * 上次通知的网络状态, -1 为尚未通知。
     */
    public static volatile int oldNetWorkState = -1;

    private Constant() {
    }
}

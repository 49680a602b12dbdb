package com.ralbetec.jalnoren.safe.internal;

/**
 * Global switch for the extra property logs in AntiDebugInitTask.
 */
public final class SafeLog {
    // enables the verbose debug-property logs
    public static boolean enabled;
}

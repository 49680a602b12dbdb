package com.ralbetec.jalnoren.ad.core.bean;

/** SDK-wide switches. */
public class GlobalParam {
    /**
     * Volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    public static volatile boolean isCollectInstalledAppsEnabled = false;
    public static volatile boolean isAdQualitySDKSwitch = false;
    /** Seconds a failed banner waits before it is requested again. */
    public static volatile int bannerRetryCooldown = 30;
}

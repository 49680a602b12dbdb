/*
 * Holds two process-wide flags, a build debug flag and an app test mode flag, in static fields
 * that read false until the matching setter is called; the accessors add no synchronization.
 */
package com.jalnoren.learnenglish.utils.kids;

/**
 * Des: app环境变量
 */
public class KidsAppEnvironment {

    private static boolean isBuildConfigDebug;

    private static boolean isAppTestMode;

    public static boolean isAppTestMode() {
        return isAppTestMode;
    }

    /**
     * 游戏的Build文件BuildConfig的isDebug()
     */
    public static boolean isBuildConfigDebug() {
        return isBuildConfigDebug;
    }

    public static void setAppTestMode(boolean appTestMode) {
        isAppTestMode = appTestMode;
    }

    public static void setBuildConfigDebug(boolean buildConfigDebug) {
        isBuildConfigDebug = buildConfigDebug;
    }

}

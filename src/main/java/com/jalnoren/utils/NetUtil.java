package com.jalnoren.utils;

/**
 * Network state for callers that only ask whether, and how, the device is online; the state itself
 * is kept by KidsNetUtil.
 */
public class NetUtil {
    /**
     * Answers from whatever state KidsNetUtil holds; pass true to the other overload to re-read it
     * first.
     */
    public static boolean isNetActive() {
        return KidsNetUtil.isConnect();
    }

    /** With refresh, the state is read again from the system first. */
    public static boolean isNetActive(boolean refresh) {
        if (refresh) {
            KidsNetUtil.updateNet();
        }
        return KidsNetUtil.isConnect();
    }

    public static boolean isWiFiActive() {
        return KidsNetUtil.isWifiConnect();
    }

    public static boolean isUseTraffic() {
        return KidsNetUtil.isUseTraffic();
    }

    /** "WIFI", "数据网络" or "无网络". */
    public static String getNetString() {
        // Display text, not a stable key.
        return KidsNetUtil.getConnectFlag();
    }

    /** "WIFI", "2G".."5G" or "unknow". */
    public static String getNetworkCategory() {
        return KidsNetUtil.getConnectTypeAnalysis();
    }
}

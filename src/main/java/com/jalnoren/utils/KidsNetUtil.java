/*
 * Tracks the device's network state in static fields: a connection flag, a Wi-Fi flag and a
 * NetState category derived from the active network. The first public query runs checkInit, which
 * calls updateNet once. After that most getters return the stored values; only isConnect refreshes
 * by itself, and only while it reads as disconnected. updateNet can also be called directly, and
 * its result says whether the category changed. getTelecomCode separately reads and caches the SIM
 * operator code through the proxy in KidsNetUtil$_lancet.
 */
package com.jalnoren.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

/**
 * 网络工具类，提供网络连接状态检测、网络类型判断等功能
 */
public class KidsNetUtil {

    /**
     * Maps the stored category to a numeric code: Wi-Fi gives '1', 2G to 5G give '2' to '5', and
     * anything else gives '0', including NET_INIT and NET_UNKNOWN. It does not refresh the state.
     */
    public static String getConnectType() {
        checkInit();
        switch (netState) {
            case NET_2G:
                return "2";
            case NET_3G:
                return "3";
            case NET_4G:
                return "4";
            case NET_5G:
                return "5";
            case NET_WIFI:
                return "1";
            default:
                return "0";
        }
    }

    public static String getConnectTypeAnalysis() {
        checkInit();
        switch (netState) {
            case NET_2G:
                return "2G";
            case NET_3G:
                return "3G";
            case NET_4G:
                return "4G";
            case NET_5G:
                return "5G";
            case NET_WIFI:
                return "WIFI";
            default:
                return "unknow";
        }
    }

    /**
     * Built from the stored flags only; the mobile-data label needs isConnect set and Wi-Fi clear.
     */
    public static String getConnectFlag() {
        if (isWifiConnect()) {
            return "WIFI";
        } else if (isUseTraffic()) {
            return "数据网络";
        }
        return "无网络";
    }

    public static boolean isConnect() {
        checkInit();
        // A positive result is returned as is, while a negative one is rechecked at most every 10
        // seconds. For example, a call 12 s after the last update refreshes, but one 5 s after
        // does not. A change from connected to disconnected shows only after updateNet runs again.
        if (!isConnect && System.currentTimeMillis() - lastUpdateTime > 10000) {
            updateNet();
        }
        return isConnect;
    }

    public static boolean isWifiConnect() {
        checkInit();
        return isWifiConnect;
    }

    public static boolean isUseTraffic() {
        checkInit();
        // Reads the isConnect field directly, so unlike isConnect() it never triggers the
        // 10-second refresh.
        return isConnect && !isWifiConnect();
    }

    // CHECKSTYLE:OFF
    public enum NetState {
        NET_INIT, NET_NO, NET_2G, NET_3G, NET_4G, NET_5G, NET_WIFI, NET_UNKNOWN
    }

    // CHECKSTYLE:ON
    private static boolean hasInit;
    private static NetState netState = NetState.NET_INIT;
    private static boolean isConnect, isWifiConnect;
    private static String mobileTypeName = "";
    private static long lastUpdateTime; // 更新网络时间，目前10秒更新一次网络
    private static ConnectivityManager manager;
    private static String telecomCode;

    /**
     * hasInit is set only after updateNet returns, so the first query always sees a populated
     * state.
     */
    private static void checkInit() {
        if (!hasInit) {
            manager = getManager();
            KidsLogUtil.d(KidsLogTag.App_State, "【网络】初始化");
            updateNet();
            hasInit = true;
        }
    }

    private static ConnectivityManager getManager() {
        if (manager == null) {
            manager = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return manager;
    }

    /**
     * 更新网络
     */
    public static boolean updateNet() {
        // The timestamp is taken before any check, so even a call that returns early for a missing
        // manager delays isConnect's next refresh by 10 seconds.
        lastUpdateTime = System.currentTimeMillis();
        ConnectivityManager manager = getManager();
        if (manager == null) {
            return false;
        }
        // Captured before the update so the return value can compare categories. Starting from
        // NET_INIT returns false, so the first run never counts as a change.
        NetState oldState = netState;

        @SuppressLint("MissingPermission") NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();

        // Each sub-update catches its own exceptions. A failure in the connectivity or Wi-Fi check
        // leaves that flag at its earlier value and does not stop the category update.
        try {
            updateConnect(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateNetState(activeNetInfo);

        try {
            updateWifi(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (oldState == NetState.NET_INIT) {
            return false;
        }
        return oldState != netState;
    }

    /**
     * 更新网络状态
     */
    @SuppressWarnings("deprecation")
    private static void updateNetState(NetworkInfo activeNetInfo) {
        // A missing or disconnected network is stored as NET_UNKNOWN, so the category alone does
        // not tell offline apart from an unrecognized network; isConnect does.
        if (activeNetInfo == null || !activeNetInfo.isConnectedOrConnecting()) {
            netState = NetState.NET_UNKNOWN;
        } else {
            int type = activeNetInfo.getType();
            switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                    int subtype = activeNetInfo.getSubtype();
                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netState = NetState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netState = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netState = NetState.NET_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            netState = NetState.NET_5G;
                            break;
                        // Any mobile subtype not listed above falls back to NET_UNKNOWN.
                        default:
                            netState = NetState.NET_UNKNOWN;
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netState = NetState.NET_WIFI;
                    break;
                default:
                    netState = NetState.NET_UNKNOWN;
                    break;
            }
        }
        KidsLogUtil.d(KidsLogTag.App_State, "【网络】状态更新 - state=%s", netState);
    }

    /**
     * 更新是否从wifi连接
     */
    private static void updateWifi(ConnectivityManager connMgr) {
        boolean connected = false;
        if (connMgr != null) {
            // From API 23, Wi-Fi is decided by the active network's transport; if reading its
            // capabilities throws, the flag is set to true.
            if (Build.VERSION.SDK_INT >= 23) {
                Network activeNetwork = connMgr.getActiveNetwork();
                if (activeNetwork == null) {
                    connected = false;
                } else {
                    NetworkCapabilities nwc = null;
                    try {
                        nwc = connMgr.getNetworkCapabilities(activeNetwork);
                        if (nwc != null) {
                            connected = nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        connected = true;
                    }
                }
            } else {
                @SuppressLint("MissingPermission") NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
                connected = (activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo
                        .getType() == ConnectivityManager.TYPE_WIFI);
            }
        }
        isWifiConnect = connected;
        KidsLogUtil.d(KidsLogTag.App_State, "【网络】状态更新 - wifi=%s", isWifiConnect);
    }

    /**
     * 更新是否有网络连接
     */
    private static void updateConnect(ConnectivityManager connMgr) {
        if (connMgr != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                // A network counts as connected if it reports the INTERNET capability. Failing
                // that, it counts if isConnectedForStrangeDevice sees a Wi-Fi, VPN, cellular or
                // Ethernet transport.
                NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
                if (networkCapabilities != null) {
                    isConnect = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) || isConnectedForStrangeDevice(connMgr);
                } else {
                    isConnect = false;
                }
            } else {
                NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
                isConnect = activeNetInfo != null && activeNetInfo.isConnected();
            }
        } else {
            isConnect = false;
        }
        KidsLogUtil.d(KidsLogTag.App_State, "【网络】状态更新 - isConnect=%s", isConnect);
    }

    /**
     * @param connMgr ConnectivityManager
     * @return if Network is connected return true else return false
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private static boolean isConnectedForStrangeDevice(ConnectivityManager connMgr) {
        if (connMgr == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            NetworkCapabilities nwc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
            return nwc != null && (nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nwc.hasTransport(NetworkCapabilities.TRANSPORT_VPN) || nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nwc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        } else {
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            return (activeNetInfo != null && activeNetInfo.isConnected());
        }
    }

    public static String getMobileTypeName() {
        return mobileTypeName;
    }

    /**
     * 获取网络类型
     *
     * @return WIFI、5G、4G、3G、2G、unknow，无网络时返回 无网络
     */
    public static String getNetworkType() {
        if (isConnect()) {
            return getConnectTypeAnalysis();
        }
        return "无网络";
    }


    /**
     * 获取MCC + MNC 移动国家代码（MCC）+移动网络码（MNC）
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getTelecomCode() {
        // Only a non-empty code is cached here, so an empty result is requested again on the next
        // call, though the proxy also remembers that a fetch has happened.
        if (!TextUtils.isEmpty(telecomCode)) {
            return telecomCode;
        }
        try {
            TelephonyManager tm = (TelephonyManager) BBModuleManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Calls the proxy method directly rather than tm.getSimOperator(); the assignment
                // caches the result and returns it in one step.
                return telecomCode = KidsNetUtil$_lancet.com_ralbetec_jalnoren_AsmProxy_getSimOperator(tm) + "";
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return "";
    }

}

/*
 * Tracks the device's network status in static fields: a connected flag, a Wi-Fi flag and a
 * NetState generation, plus a cached SIM operator code. The first query calls checkInit, which
 * fetches the ConnectivityManager and runs updateNet. After that the getters read the cached
 * fields. Only isConnect polls again, and only when the cached flag is false and the last update
 * is more than 10 seconds old. updateNet refreshes the connected flag, the NetState and the Wi-Fi
 * flag in that order, and reports whether the NetState changed.
 */
package com.jalnoren.color.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

public class KidsNetUtil {
    private static boolean hasInit = false;
    /**
     * Holds NET_INIT only until the first updateNet, which uses it to skip reporting a change on
     * the first refresh.
     */
    private static NetState netState = NetState.NET_INIT;
    private static boolean isConnect = false;
    private static boolean isWifiConnect = false;
    private static ConnectivityManager manager;
    private static long lastUpdateTime;
    private static String telecomCode;

    /**
     * 网络类型
     */
    private static String mobileTypeName = "";

    /**
     * hasInit is set only after updateNet returns, so if updateNet throws it stays false and the
     * next query tries again.
     */
    private static void checkInit() {
        if (!hasInit) {
            manager = getManager();
            KidsLogUtil.d(KidsLogTag.App_State, "【网络】初始化");
            updateNet();
            hasInit = true;
        }
    }

    /**
     * Wi-Fi is checked first; "数据网络" means connected over something other than Wi-Fi, as
     * isUseTraffic decides.
     */
    public static String getConnectFlag() {
        if (KidsNetUtil.isWifiConnect()) {
            return "WIFI";
        }
        if (KidsNetUtil.isUseTraffic()) {
            return "数据网络";
        }
        return "无网络";
    }

    /**
     * Codes are 1 for Wi-Fi, 2 to 5 for the mobile generation, and 0 for any other state. The
     * cached state is read without the 10-second re-poll.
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

    /**
     * Same mapping as getConnectType but as readable labels; any other state gives "unknow".
     */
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

    private static ConnectivityManager getManager() {
        if (manager == null) {
            manager = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return manager;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType() {
        // isConnect runs first so that a disconnected device reports "无网络" instead of "unknow",
        // and so that a stale disconnected state can be refreshed.
        if (!isConnect()) {
            return "无网络";
        }
        return getConnectTypeAnalysis();
    }

    /**
     * Caches the first non-empty value for the process. When the TelephonyManager is missing or
     * the lookup throws, "" is returned and nothing is cached, so the next call tries again.
     */
    public static String getTelecomCode() {
        if (!TextUtils.isEmpty(telecomCode)) return telecomCode;

        try {
            TelephonyManager telManager = (TelephonyManager) BBModuleManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                return telecomCode ="" + TelephonyOperatorHook.getSimOperatorHook(telManager);
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return "";
    }


    public static boolean isConnect() {
        checkInit();
        //10秒内未主动触发updateNet，触发重新检测一次
        if (!isConnect && System.currentTimeMillis() - lastUpdateTime > 10 * 1000) {
            updateNet();
        }
        return isConnect;
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private static boolean isConnectedForStrangeDevice(ConnectivityManager connMgr) {
        boolean isNetworkConnected = false;

        if (connMgr != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
                if (capabilities != null) {
                    isNetworkConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            } else {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                isNetworkConnected = networkInfo != null && networkInfo.isConnected();
            }
        }

        return isNetworkConnected;
    }

    public static boolean isUseTraffic() {
        checkInit();
        // Reads the isConnect field directly, so unlike isConnect() it never triggers the
        // 10-second re-poll.
        return isConnect && !isWifiConnect();
    }

    public static boolean isWifiConnect() {
        checkInit();
        return isWifiConnect;
    }

    private static void updateConnect(ConnectivityManager conMan) {
        if (conMan != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = conMan.getNetworkCapabilities(conMan.getActiveNetwork());
                // Null capabilities mean not connected, and the transport fallback is not
                // consulted.
                isConnect = capabilities != null && (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) || isConnectedForStrangeDevice(conMan));
            } else {
                NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
                isConnect = networkInfo != null && networkInfo.isConnected();
            }
        } else {
            isConnect = false;
        }
        KidsLogUtil.d(KidsLogTag.App_State, "【网络】状态更新 - isConnect=%s", isConnect);
    }

    public static boolean updateNet() {
        lastUpdateTime = System.currentTimeMillis();

        // lastUpdateTime is set before this check, so even a failed refresh restarts the 10-second
        // window in isConnect.
        ConnectivityManager connMan = getManager();
        if (connMan == null) {
            return false;
        }
        NetState oldState = netState;
        // This NetworkInfo is taken once and used only for the NetState; updateConnect and
        // updateWifi query the manager themselves.
        NetworkInfo networkInfo = connMan.getActiveNetworkInfo();


        // The connection and Wi-Fi updates are each caught separately, so a failure in one still
        // lets the later steps run, and the failed flag keeps its previous value.
        try {
            updateConnect(connMan);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateNetState(networkInfo);

        try {
            updateWifi(connMan);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first refresh reports no change. Later refreshes return true only when the NetState
        // differs, not when only the connected or Wi-Fi flag changed.
        if (oldState == NetState.NET_INIT) {
            return false;
        }

        return oldState != netState;
    }

    private static void updateNetState(NetworkInfo networkInfo) {
        // A null or disconnected NetworkInfo maps to NET_UNKNOWN, the same as an unknown type, so
        // NET_UNKNOWN alone does not mean offline.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            netState = NetState.NET_UNKNOWN;
        } else {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    netState = NetState.NET_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE: {
                    // Subtypes map NR to 5G and LTE to 4G. The HSPA, UMTS, EVDO and EHRPD family
                    // map to 3G, and CDMA, 1xRTT, EDGE, iDEN and GPRS to 2G. Any other subtype
                    // gives NET_UNKNOWN.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_NR:
                            netState = NetState.NET_5G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netState = NetState.NET_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netState = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            netState = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            netState = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            netState = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            netState = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            netState = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            netState = NetState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netState = NetState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            netState = NetState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netState = NetState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            netState = NetState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            netState = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netState = NetState.NET_3G;
                            break;
                        default:
                            netState = NetState.NET_UNKNOWN;
                            break;
                    }

                    break;
                }
                // Types other than Wi-Fi and mobile, such as Ethernet, give NET_UNKNOWN.
                default:
                    netState = NetState.NET_UNKNOWN;
            }
        }

        KidsLogUtil.d(KidsLogTag.App_State, "【网络】状态更新 - state=%s", netState);
    }


    private static void updateWifi(ConnectivityManager conMan) {
        boolean wifi;
        if (conMan != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = conMan.getActiveNetwork();

                // 判断 活跃网络 是否为 空 ，如果为空则无链接
                if (activeNetwork == null) {
                    wifi = false;
                } else {

                    try {
                        NetworkCapabilities networkCapabilities = conMan.getNetworkCapabilities(activeNetwork);
                        wifi = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If reading the capabilities throws, the active network is counted as
                        // Wi-Fi.
                        wifi = true;
                    }

                }
            } else {
                NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
                // Below API 23, Wi-Fi needs a connected active network whose type is TYPE_WIFI.
                wifi = networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } else {
            wifi = false;
        }
        isWifiConnect = wifi;
        KidsLogUtil.d(KidsLogTag.App_State, "【网络】状态更新 - wifi=%s", isWifiConnect);
    }

    public enum NetState {
        NET_INIT, NET_NO, NET_2G, NET_3G, NET_4G, NET_5G, NET_WIFI, NET_UNKNOWN
    }

    public static String getMobileTypeName() {
        // Returns the field as stored, without checkInit or updateNet.
        return mobileTypeName;
    }
}

/*
 * Classifies the device's current connection as none, Wi-Fi, Ethernet or a cellular generation,
 * and answers narrower questions about Wi-Fi, mobile data, IP addresses and DNS lookups. On M and
 * above, getNetState and getNetworkType first read the active network's transport from
 * NetworkCapabilities. For cellular they then read a TelephonyManager type code, may upgrade LTE
 * to NR through adjustNetworkType, and collapse the code into a generation tier with getStatus.
 * Below M they use the deprecated NetworkInfo type and subtype instead. getNetworkCategory,
 * isMobilePhoneFlow, is4G and is5G are built on getNetState, while isConnected hands its work to
 * NetworkUtilsLancet. No state is shared between calls; each method queries the system services
 * afresh.
 */
package com.ralbetec.android.util;

import android.Manifest;
import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.ralbetec.android.base.BBModuleManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
public final class NetworkUtils {

    /**
     * Throws even when reached through reflection, so the class is only ever used through its
     * static methods.
     */
    private NetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Type code treated as NR (5G): getStatus maps any code at or above it to tier 4, and
     * adjustNetworkType substitutes it for LTE when the service state reports NR.
     */
    public static final int NETWORK_TYPE_NR = 20;

    /**
     * 网络状态枚举类
     */
    public enum NetState {
        /**
         * 无连接
         */
        NET_NO,
        /**
         * 2G网络
         */
        NET_2G,
        /**
         * 3G
         */
        NET_3G,
        /**
         * 4G
         */
        NET_4G,
        /**
         * 5G
         */
        NET_5G,
        /**
         * WIFI
         */
        NET_WIFI,
        /**
         * ethernet
         */
        NET_ETHER,
        /**
         * 未知网络
         */
        NET_UNKNOWN
    }

    /**
     * 网络类型枚举类
     */
    public enum NetworkType {
        /**
         * Same categories as NetState but in a different declaration order, so the ordinals of the
         * two enums don't line up and any mapping between them must go by name.
         */
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO,
        NETWORK_5G,
        NETWORK_ETHER
    }

    /**
     * 获取当前网络状态
     *
     * @param context Context
     * @return NetState 网络状态
     */
    @SuppressWarnings("DuplicateBranchesInSwitch")
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    public static NetState getNetState(Context context) {
        // Without ACCESS_NETWORK_STATE the state can't be read, so the result is NET_UNKNOWN
        // rather than NET_NO; below M no runtime check is made because permissions are granted at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_DENIED) {
                return NetState.NET_UNKNOWN;
            }
        }
        // getSystemService(Context.CONNECTIVITY_SERVICE)获取到ConnectivityManager
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NET_NO stays the result when there is no manager, no active network or no capabilities,
        // or on M+ when the transport is neither Wi-Fi, cellular nor Ethernet; below M also when
        // the active network is neither connected nor connecting.
        NetState netState = NetState.NET_NO;
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = manager.getNetworkCapabilities(network);
                    if (nc != null) {
                        // Transports are tested in the order Wi-Fi, cellular, Ethernet, so a
                        // network reporting more than one takes the first match.
                        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            netState = NetState.NET_WIFI;
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            // Starts as 0, which is TelephonyManager.NETWORK_TYPE_UNKNOWN; without
                            // READ_PHONE_STATE it stays 0 and the legacy NetworkInfo subtype is
                            // used instead.
                            int networkType = 0;
                            TelephonyManager telephonyManager = (TelephonyManager)
                                    context.getSystemService(Context.TELEPHONY_SERVICE);
                            if (telephonyManager != null) {
                                if (context.checkSelfPermission(permission.READ_PHONE_STATE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                    // From N up to P the data network type is read; otherwise the
                                    // general network type is read.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                        networkType = telephonyManager.getDataNetworkType();
                                    } else {
                                        networkType = telephonyManager.getNetworkType();
                                    }
                                }
                                // From here networkType changes meaning: both branches replace the
                                // raw type code with the getStatus tier (0 to 4) tested below. If
                                // NetworkInfo is missing, unavailable or not mobile, it stays 0
                                // and the state becomes NET_UNKNOWN.
                                if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                                    if (networkInfo != null
                                        && networkInfo.isAvailable()
                                        && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                        networkType = getStatus(networkInfo.getSubtype());
                                    }
                                } else {
                                    // LTE may actually be a 5G non-standalone connection
                                    if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                                        // Only LTE is adjusted; if the service state reports NR,
                                        // the code becomes NETWORK_TYPE_NR so getStatus returns 4.
                                        // Example: LTE with nrState=CONNECTED yields NET_5G
                                        // instead of NET_4G.
                                        networkType = adjustNetworkType(context, networkType);
                                    }
                                    networkType = getStatus(networkType);
                                }
                                // Tiers 1 to 4 map to 2G through 5G; tier 0, produced by any code
                                // getStatus doesn't list, ends as NET_UNKNOWN.
                                if (networkType == 1) {
                                    netState = NetState.NET_2G;
                                } else if (networkType == 2) {
                                    netState = NetState.NET_3G;
                                } else if (networkType == 3) {
                                    netState = NetState.NET_4G;
                                } else if (networkType == 4) {
                                    netState = NetState.NET_5G;
                                } else {
                                    netState = NetState.NET_UNKNOWN;
                                }
                            } else {
                                // A cellular transport without a TelephonyManager can't be
                                // classified by generation.
                                netState = NetState.NET_UNKNOWN;
                            }
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            netState = NetState.NET_ETHER;
                        }
                    }
                }
            } else {
                // Below M the deprecated NetworkInfo is used; only a connected or connecting
                // network counts, and its subtype goes straight through getStatus with no
                // LTE-to-NR adjustment.
                NetworkInfo ni = manager.getActiveNetworkInfo();
                if (ni != null && ni.isConnectedOrConnecting()) {
                    switch (ni.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            netState = NetState.NET_WIFI;
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            // Example: a subtype of NETWORK_TYPE_HSPAP gives tier 2 and so NET_3G;
                            // an unlisted subtype gives 0 and NET_UNKNOWN.
                            switch (getStatus(ni.getSubtype())) {
                                case 1:
                                    netState = NetState.NET_2G;
                                    break;
                                case 2:
                                    netState = NetState.NET_3G;
                                    break;
                                case 3:
                                    netState = NetState.NET_4G;
                                    break;
                                case 4:
                                    netState = NetState.NET_5G;
                                    break;
                                default:
                                    netState = NetState.NET_UNKNOWN;
                                    break;
                            }
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            netState = NetState.NET_ETHER;
                            break;
                        default:
                            netState = NetState.NET_UNKNOWN;
                            break;
                    }
                }
            }
        }
        return netState;
    }

    /**
     * 获取当前网络类型
     *
     * @param context Context
     * @return NetworkType 网络类型
     */
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    public static NetworkType getNetworkType(Context context) {
        // Mirrors getNetState step for step but yields NetworkType values; the one difference is
        // the pre-M branch, which accepts any available network rather than requiring a connected
        // or connecting one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_DENIED) {
                return NetworkType.NETWORK_UNKNOWN;
            }
        }
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NETWORK_NO remains when no manager, active network or capabilities exist, or on M+ when
        // the transport is not Wi-Fi, cellular or Ethernet.
        NetworkType type = NetworkType.NETWORK_NO;
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = manager.getNetworkCapabilities(network);
                    if (nc != null) {
                        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            type = NetworkType.NETWORK_WIFI;
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            int networkType = 0;
                            TelephonyManager telephonyManager = (TelephonyManager)
                                    context.getSystemService(Context.TELEPHONY_SERVICE);
                            if (telephonyManager != null) {
                                if (context.checkSelfPermission(permission.READ_PHONE_STATE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                        networkType = telephonyManager.getDataNetworkType();
                                    } else {
                                        networkType = telephonyManager.getNetworkType();
                                    }
                                }
                                // As in getNetState, the raw code is replaced by a getStatus tier;
                                // a code of 0, whether reported by telephony or left because
                                // READ_PHONE_STATE is missing, falls back to the NetworkInfo
                                // subtype.
                                if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                                    if (networkInfo != null
                                        && networkInfo.isAvailable()
                                        && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                        networkType = getStatus(networkInfo.getSubtype());
                                    }
                                } else {
                                    // LTE may actually be a 5G non-standalone connection
                                    if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                                        // LTE may become NETWORK_TYPE_NR when the service state
                                        // reports NR, which then yields NETWORK_5G.
                                        networkType = adjustNetworkType(context, networkType);
                                    }
                                    networkType = getStatus(networkType);
                                }
                                if (networkType == 1) {
                                    type = NetworkType.NETWORK_2G;
                                } else if (networkType == 2) {
                                    type = NetworkType.NETWORK_3G;
                                } else if (networkType == 3) {
                                    type = NetworkType.NETWORK_4G;
                                } else if (networkType == 4) {
                                    type = NetworkType.NETWORK_5G;
                                } else {
                                    type = NetworkType.NETWORK_UNKNOWN;
                                }
                            } else {
                                type = NetworkType.NETWORK_UNKNOWN;
                            }
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            type = NetworkType.NETWORK_ETHER;
                        }
                    }
                }
            } else {
                NetworkInfo ni = manager.getActiveNetworkInfo();
                // Availability rather than a connected or connecting state decides here, and types
                // other than Wi-Fi and mobile, Ethernet included, give NETWORK_UNKNOWN on this
                // path.
                if (ni != null && ni.isAvailable()) {
                    if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                        type = NetworkType.NETWORK_WIFI;
                    } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                        switch (getStatus(ni.getSubtype())) {
                            case 1:
                                type = NetworkType.NETWORK_2G;
                                break;
                            case 2:
                                type = NetworkType.NETWORK_3G;
                                break;
                            case 3:
                                type = NetworkType.NETWORK_4G;
                                break;
                            case 4:
                                type = NetworkType.NETWORK_5G;
                                break;
                            default:
                                type = NetworkType.NETWORK_UNKNOWN;
                                break;
                        }
                    } else {
                        type = NetworkType.NETWORK_UNKNOWN;
                    }
                }
            }
        }
        return type;
    }

    /**
     * Collapses a TelephonyManager type code into a generation tier: 4 for NR or higher, 3 for LTE
     * and IWLAN, 2 for the UMTS, HSPA and EVDO family, eHRPD and TD-SCDMA, 1 for GSM, GPRS, EDGE,
     * CDMA, 1xRTT and iDEN, and 0 for anything else, UNKNOWN included. Example: NETWORK_TYPE_EDGE
     * gives 1, which callers turn into 2G.
     */
    private static int getStatus(int networkType) {
        // The >= test makes every code from NETWORK_TYPE_NR upward count as 5G, not only NR
        // itself.
        if (networkType >= NETWORK_TYPE_NR) {
            return 4;
        } else if (networkType == TelephonyManager.NETWORK_TYPE_IWLAN
            || networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            return 3;
        } else if (networkType == TelephonyManager.NETWORK_TYPE_TD_SCDMA
            || networkType == TelephonyManager.NETWORK_TYPE_UMTS
            || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
            || networkType == TelephonyManager.NETWORK_TYPE_HSPA
            || networkType == TelephonyManager.NETWORK_TYPE_HSUPA
            || networkType == TelephonyManager.NETWORK_TYPE_HSPAP
            || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
            || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
            || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
            || networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
            return 2;
        } else if (networkType == TelephonyManager.NETWORK_TYPE_GSM
            || networkType == TelephonyManager.NETWORK_TYPE_GPRS
            || networkType == TelephonyManager.NETWORK_TYPE_EDGE
            || networkType == TelephonyManager.NETWORK_TYPE_CDMA
            || networkType == TelephonyManager.NETWORK_TYPE_1xRTT
            || networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
            return 1;
        }
        return 0;
    }

    /**
     * 判断平台是否为移动网络
     *
     * @return true-是 移动网络； false-否 移动网络
     */
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    public static boolean isMobilePhoneFlow() {
        // Uses the module-wide context from BBModuleManager rather than one from the caller; codes
        // 2 to 5 are the cellular generations, so Wi-Fi (1), Ethernet (8888) and none or unknown
        // (0) all give false.
        String netType = getNetworkCategory(BBModuleManager.getContext());
        return "2".equals(netType)
            || "3".equals(netType)
            || "4".equals(netType)
            || "5".equals(netType);
    }

    /**
     * 获取网络类型
     *
     * @param context Context
     * @return 网络类型
     * <p>
     * 返回0表示无网络或未知网络
     * 返回1表示wifi网络
     * 返回2表示2g网络
     * 返回3表示3g网络
     * 返回4表示4g网络
     * 返回5表示5g网络
     * 返回8888表示以太网
     */
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    public static String getNetworkCategory(Context context) {
        // NET_UNKNOWN reaches the default branch and keeps this initial "0", so unknown and no
        // network give the same string. Example: NET_WIFI returns "1", NET_4G returns "4".
        String network = "0";
        NetworkUtils.NetState netState = getNetState(context.getApplicationContext());
        switch (netState) {
            case NET_NO:
                network = "0";
                break;
            case NET_2G:
                network = "2";
                break;
            case NET_3G:
                network = "3";
                break;
            case NET_4G:
                network = "4";
                break;
            case NET_5G:
                network = "5";
                break;
            case NET_WIFI:
                network = "1";
                break;
            case NET_ETHER:
                network = "8888";
                break;
            default:
                break;
        }
        return network;
    }

    /**
     * 判断当前是否连接网络
     * <p>需添加权限 {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>}</p>
     *
     * @param context Context
     * @return {@code true}: 连接<br>{@code false}: 未连接
     */
    public static boolean isConnected(final Context context) {
        // The result comes entirely from NetworkUtilsLancet; none of this class's own capability
        // or NetworkInfo checks run here.
        return NetworkUtilsLancet.networkUtilIsConnected(context);
    }

    /**
     * 判断当前网络是否已连接且可用
     * <ul>
     * <li>Build.VERSION.SDK_INT < 23 时判断当前网络是否已连接</li>
     * <li>NetworkCapabilities.NET_CAPABILITY_INTERNET 此网络应能访问互联网</li>
     * <li>NetworkCapabilities.NET_CAPABILITY_VALIDATED 此网络的互联网连接已验证</li>
     * <li>不满足时再按 isConnectedForStrangeDevice 判断</li>
     * </ul>
     * <p>需添加权限 {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>}</p>
     *
     * @param context Context
     * @return true-网络可用， false-网络不可用
     */
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    private static boolean isConnectedLegacy(final Context context) {
        // On M and above a network passes when it both offers internet and has been validated;
        // otherwise the looser transport check in isConnectedForStrangeDevice decides. Below M a
        // connected active NetworkInfo is enough.
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
            if (capabilities != null) {
                return (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                    || isConnectedForStrangeDevice(context);
            }
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        // Reached on M+ when no capabilities are returned for the active network.
        return false;
    }

    /**
     * 为了兼容极个别的特殊机型而保留的一部分api对网络状态的判断
     * 判断当前网络是否属于以下网络之一
     * <ul>
     *      <li>Build.VERSION.SDK_INT < 23 时网络已连接</li>
     *      <li>NetworkCapabilities.TRANSPORT_WIFI</li>
     *      <li>NetworkCapabilities.TRANSPORT_VPN</li>
     *      <li>NetworkCapabilities.TRANSPORT_CELLULAR</li>
     *      <li>NetworkCapabilities.TRANSPORT_ETHERNET</li>
     * </ul>
     * <p>需添加权限 {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>}</p>
     *
     * @param context 待验证的上下文环境
     * @return true-属于其中任意一种网络类型， false-不属于其中任何一种
     */
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    private static boolean isConnectedForStrangeDevice(final Context context) {
        // Accepts any active network with a Wi-Fi, VPN, cellular or Ethernet transport, without
        // asking whether it can reach the internet; below M it requires a connected NetworkInfo.
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities =
                cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            }
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    /**
     * 判断Wifi是否连接可用
     * <p>
     * 当前手机是否连接到WiFi网络
     * <p>需添加权限 {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>}</p>
     *
     * @param context Context
     * @return {@code true}: 可用<br>{@code false}: 不可用
     */
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    public static boolean isWifiConnected(Context context) {
        // API 23 is M, the same threshold the other methods express through VERSION_CODES.M;
        // without ACCESS_NETWORK_STATE the answer is false.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 23) {
            if (context.checkSelfPermission(permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            if (sdkInt >= 23) {
                Network activeNetwork = manager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null) {
                        // On M+ only the transport is checked, so an active Wi-Fi network counts
                        // even if not validated; below M the NetworkInfo must be both connected
                        // and of Wi-Fi type.
                        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    }
                }
            } else {
                NetworkInfo ni = manager.getActiveNetworkInfo();
                return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }

    /**
     * 获取移动网络运营商名称
     * <p>如中国联通、中国移动、中国电信</p>
     *
     * @param context Context
     * @return 运营商名称
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tm =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when no TelephonyManager is available; otherwise the name comes straight
        // from the telephony service.
        return tm != null ? tm.getNetworkOperatorName() : null;
    }

    /**
     * 判断手机是否有打开数据开关（2G/3G/4G均认为是“数据开关已打开”）
     *
     * @param context Context
     * @return {@code true}: 数据开关已打开<br>{@code false}: 数据开关已关闭
     */
    public static boolean getDataEnabled(Context context) {
        // Calls getDataEnabled on the TelephonyManager by reflection. getDeclaredMethod searches
        // only the runtime class's own methods and throws when none matches; that exception, a
        // null manager or a failed invoke all land in the catch and give false.
        try {
            TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getMobileDataEnabledMethod =
                tm.getClass().getDeclaredMethod("getDataEnabled");
            if (getMobileDataEnabledMethod != null) {
                return (boolean) getMobileDataEnabledMethod.invoke(tm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * <pre>
     *  判断WIFI是否打开，没有 ACCESS_WIFI_STATE 权限时返回 false
     * </pre>
     *
     * @param context Context
     * @return {@code true}: 可用<br>{@code false}: 不可用
     */
    @RequiresPermission(permission.ACCESS_WIFI_STATE)
    public static boolean getWifiEnabled(final Context context) {
        // On M and above a missing ACCESS_WIFI_STATE permission yields false before the
        // WifiManager is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && context.checkSelfPermission(permission.ACCESS_WIFI_STATE)
            == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        // The WifiManager is taken from the application context, matching the suppressed lint
        // check that flags a WifiManager obtained from other contexts.
        @SuppressLint("WifiManagerLeak") WifiManager manager =
            (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    /**
     * Open the settings of wireless.
     *
     * @param context Context
     */
    @SuppressWarnings("unused")
    public static void openWirelessSettings(final Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when context is not an
        // Activity.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 判断是否是 4G 网络
     *
     * @param context Context
     * @return {@code true}: 网络是 4G 网络<br>{@code false}: 网络不是 4G 网络
     */
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    public static boolean is4G(Context context) {
        // On M+ the answer comes from getNetState, but only after confirming the active network is
        // cellular, so a device with LTE coverage that is currently on Wi-Fi returns false.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 23) {
            if (context.checkSelfPermission(permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            if (sdkInt >= 23) {
                Network network = manager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = manager.getNetworkCapabilities(network);
                    if (nc != null
                        && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        NetState state = getNetState(context);
                        return state != null && state == NetState.NET_4G;
                    }
                }
            } else {
                // Below M only availability and an LTE subtype are checked; the connection type
                // itself is not compared.
                NetworkInfo ni = manager.getActiveNetworkInfo();
                return ni != null
                    && ni.isAvailable()
                    && ni.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
            }
        }
        return false;
    }

    /**
     * 判断是否是 5G 网络
     *
     * @param context Context
     * @return {@code true}: 网络是 5G 网络<br>{@code false}: 网络不是 5G 网络
     */
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    public static boolean is5G(Context context) {
        // Same structure as is4G; on M+ a 5G answer can come from a real NR type code or from an
        // LTE connection that adjustNetworkType upgrades.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 23) {
            if (context.checkSelfPermission(permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            if (sdkInt >= 23) {
                Network network = manager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = manager.getNetworkCapabilities(network);
                    if (nc != null
                        && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        NetState state = getNetState(context);
                        return state != null && state == NetState.NET_5G;
                    }
                }
            } else {
                // Below M the subtype must equal NETWORK_TYPE_NR exactly; getStatus's at-or-above
                // rule isn't applied here.
                NetworkInfo ni = manager.getActiveNetworkInfo();
                return ni != null
                    && ni.isAvailable()
                    && ni.getSubtype() == NETWORK_TYPE_NR;
            }
        }
        return false;
    }

    /**
     * 判断WIFI是否打开，等同于 getWifiEnabled()
     *
     * @param context Context
     * @return true-WIFI已打开； false-WIFI未打开
     */
    public static boolean isWifiAvailable(Context context) {
        // Reports whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is
        // connected; isWifiConnected answers that.
        return getWifiEnabled(context);
    }

    /**
     * 在 Android Q 及以上，若服务状态显示 NR 可用，则将 LTE 视为 5G
     */
    private static int adjustNetworkType(Context context, int type) {
        // Returns the input unchanged below Q, without READ_PHONE_STATE, when the service state
        // doesn't report NR, or when anything throws; otherwise returns NETWORK_TYPE_NR.
        int networkType = type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager manager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                ServiceState serviceState = null;
                // With no valid default data subscription, the manager's own getServiceState is
                // used; otherwise the state for that subscription is fetched reflectively.
                int subId = getSubId();
                if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                    serviceState = manager.getServiceState();
                } else {
                    Object serviceStateObj = ReflectUtils
                            .invokeMethod(manager,
                                    "android.telephony.TelephonyManager",
                                    "getServiceStateForSubscriber",
                                    new Class[]{int.class}, subId);
                    // Any result that is not a ServiceState falls back to the manager's own
                    // getServiceState.
                    if (serviceStateObj instanceof ServiceState) {
                        serviceState = (ServiceState) serviceStateObj;
                    }
                    if (serviceState == null) {
                        serviceState = manager.getServiceState();
                    }
                }
                // The decision rests on the text form of ServiceState;
                // isServiceStateFiveGAvailable lists the nrState values that count.
                if (serviceState != null && isServiceStateFiveGAvailable(serviceState.toString())) {
                    networkType = NETWORK_TYPE_NR;
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return networkType;
    }

    /**
     * getDefaultDataSubscriptionId exists from N, so earlier versions get INVALID_SUBSCRIPTION_ID,
     * which sends adjustNetworkType to the plain getServiceState.
     */
    private static int getSubId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * Null or empty text counts as no 5G. Only the exact substrings nrState=NOT_RESTRICTED and
     * nrState=CONNECTED match, so a text holding, say, nrState=NONE gives false.
     */
    private static boolean isServiceStateFiveGAvailable(String stateStr) {
        if (TextUtils.isEmpty(stateStr)) {
            return false;
        }
        return stateStr.contains("nrState=NOT_RESTRICTED") || stateStr.contains("nrState=CONNECTED");
    }

    /**
     * 获取IP地址
     *
     * @param useIPv4 是否用IPv4
     * @return IP地址
     */
    public static String getIPAddress(boolean useIPv4) {
        // Returns the first non-loopback address in the requested family from the first up
        // interface that has one, in the order the enumerations yield them; null when none is
        // found or listing interfaces fails.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                .hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                // Interfaces that are down are skipped, so their addresses are never returned.
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (Enumeration<InetAddress> enumIpAddr =
                     networkInterface.getInetAddresses(); enumIpAddr
                     .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        boolean isIPv4 = hostAddress.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4)
                                return hostAddress;
                        } else {
                            if (!isIPv4) {
                                // A scoped IPv6 address keeps only the part before the zone index
                                // and is upper-cased: fe80::1%wlan0 becomes FE80::1.
                                int index = hostAddress.indexOf('%');
                                return index < 0 ? hostAddress.toUpperCase()
                                    : hostAddress
                                        .substring(0, index)
                                        .toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取域名ip地址
     *
     * @param domain 域名
     * @return ip 地址
     */
    public static String getDomainAddress(final String domain) {
        // The lookup runs on a pool thread, but get() blocks the caller until it finishes, so this
        // is still a blocking call; an unknown host, an interrupt or a failed task all give null.
        String ip = null;
        try {
            // A new cached thread pool is created on each call to run the single lookup.
            ip = Executors.newCachedThreadPool().submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    try {
                        return InetAddress.getByName(domain).getHostAddress();
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return ip;
    }
}

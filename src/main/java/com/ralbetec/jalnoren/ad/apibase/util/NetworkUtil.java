/*
 * Reports facts about the device's network: a local IP address, a numeric connection type and a
 * numeric code for the SIM's mobile operator. The IP method that takes a Context prefers the Wi-Fi
 * connection's address and otherwise scans every network interface. The two operator methods need
 * READ_PHONE_STATE and read the subscriber ID first, falling back to the SIM operator string. All
 * methods are static and keep no state between calls.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.PermissionUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
    /**
     * Walks the interfaces in enumeration order and returns the first address that is neither
     * loopback nor link-local, which may be IPv4 or IPv6. It yields null when no address qualifies
     * or when the interface lookup throws SocketException.
     */
    private static String getIpAddress() {
        try {
            String address = null;
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            return address;
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            // Wi-Fi reports 0 when it holds no address. Both that case and disabled Wi-Fi fall
            // back to the interface scan, so the result can be null.
            return ipAddress != 0 ? intToIp(ipAddress) : getIpAddress();
        } else {
            return getIpAddress();
        }
    }

    /**
     * 获取当前网络类型
     *
     * @return 0：没有网络   2：2G网络    3：3G网络    4：4G网络   5：5G网络   100：WIFI网络   101：以太网   1：其他
     */
    public static int getNetworkType(Context context) {
        // The starting 0 is always overwritten. Any state not listed, including null, falls to the
        // final branch and yields 1.
        int netType = 0;
        NetworkUtils.NetState state = NetworkUtils.getNetState(context.getApplicationContext());
        if (state == NetworkUtils.NetState.NET_NO) {
            netType = 0;
        } else if (state == NetworkUtils.NetState.NET_2G) {
            netType = 2;
        } else if (state == NetworkUtils.NetState.NET_3G) {
            netType = 3;
        } else if (state == NetworkUtils.NetState.NET_4G) {
            netType = 4;
        } else if (state == NetworkUtils.NetState.NET_5G) {
            netType = 5;
        } else if (state == NetworkUtils.NetState.NET_WIFI) {
            netType = 100;
        } else if (state == NetworkUtils.NetState.NET_ETHER) {
            netType = 101;
        } else {
            netType = 1;
        }
        return netType;
    }

    /**
     * Works like getProviderForReport except that 46001 yields 3 and 46003 yields 2. Missing
     * permission, a SIM that isn't ready, a null operator or any caught exception all yield 0.
     */
    public static int getProvider(Context context) {
        try {
            //判断是否有权限
            if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return 0;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // An IMSI begins with the operator code, so the non-empty branch matches by prefix.
            // When the IMSI is empty, the SIM operator string is matched exactly instead, and only
            // for a ready SIM.
            String imsi = NetworkUtil$_lancet.com_ralbetec_jalnoren_AsmProxy_getSubscriberId(telephonyManager);
            if (TextUtils.isEmpty(imsi)) {
                int state = telephonyManager.getSimState();
                if (TelephonyManager.SIM_STATE_READY != state) {
                    return 0;
                }
                String operator = NetworkUtil$_lancet.com_ralbetec_jalnoren_AsmProxy_getSimOperator(telephonyManager);
                if (operator == null) {
                    return 0;
                }
                // 中国移动,中国联通,中国电信
                if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
                    return 1;
                } else if ("46001".equals(operator)) {
                    return 3;
                } else if ("46003".equals(operator)) {
                    return 2;
                } else {
                    return 99;//未知
                }
            } else {
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    // 中国移动
                    return 1;
                } else if (imsi.startsWith("46001")) {
                    // 中国联通
                    return 3;
                } else if (imsi.startsWith("46003")) {
                    // 中国电信
                    return 2;
                } else {
                    return 99;//未知
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception is caught inside the try block.
        return 0;
    }

    /**
     * 0:没有获取权限或无法获取   1：移动   2：联通  3：电信  99：未知
     */
    public static int getProviderForReport(Context context) {
        // Same steps as getProvider, but the codes follow the Javadoc above: 46001 yields 2 and
        // 46003 yields 3.
        try {
            //判断是否有权限
            if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return 0;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = NetworkUtil$_lancet.com_ralbetec_jalnoren_AsmProxy_getSubscriberId(telephonyManager);
            if (TextUtils.isEmpty(imsi)) {
                int state = telephonyManager.getSimState();
                if (TelephonyManager.SIM_STATE_READY != state) {
                    return 0;
                }
                String operator = NetworkUtil$_lancet.com_ralbetec_jalnoren_AsmProxy_getSimOperator(telephonyManager);
                if (operator == null) {
                    return 0;
                }
                // 中国移动,中国联通,中国电信
                if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
                    return 1;
                } else if ("46001".equals(operator)) {
                    return 2;
                } else if ("46003".equals(operator)) {
                    return 3;
                } else {
                    return 99;//未知
                }
            } else {
                // Prefix match means an IMSI such as "460071234567890" counts as code 1, since it
                // starts with "46007".
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    // 中国移动
                    return 1;
                } else if (imsi.startsWith("46001")) {
                    // 中国联通
                    return 2;
                } else if (imsi.startsWith("46003")) {
                    // 中国电信
                    return 3;
                } else {
                    return 99;//未知
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }
}

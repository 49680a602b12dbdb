/*
 * Tells whether the device has a connected active network and, if it has one, reports the type
 * through DeviceUtil.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when there is no default network, and isConnected
        // requires a link that can carry data.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getNetworkType(Context context) {
        // Also returns "none" for a null context or a missing ConnectivityManager, because
        // isNetworkAvailable is false in those cases.
        if (!isNetworkAvailable(context)) {
            return "none";
        }
        return DeviceUtil.getNetworkType(context);
    }
}

/*
 * Reports whether a connected active network exists, using the SDK singleton's context.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralbetec.jalnoren.ad.core.JalnoRenAd;

public class NetworkUtils {

    public static boolean isNetActive() {
        Context context = JalnoRenAd.getInstance().getContext();
        // No context or no connectivity service counts as offline.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // getActiveNetworkInfo returns null when there is no default network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

// Stand-in for the cocos2d-x engine (org.cocos2dx, native-only): the maker's network-state bridge for game scripts.
package org.cocos2dx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class PSNetwork {
    private static Context context;

    private PSNetwork() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static boolean isInternetConnectionAvailable() {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

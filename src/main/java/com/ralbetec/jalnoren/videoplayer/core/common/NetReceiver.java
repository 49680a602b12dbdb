/*
 * Notifies a video-player callback whenever a connectivity broadcast arrives. The Wi-Fi check only
 * decides which debug message is logged; onConnectStateChanged() is called in both cases, so the
 * callback must read the network state itself.
 */
package com.ralbetec.jalnoren.videoplayer.core.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IVideoPlayCallback;

public class NetReceiver extends BroadcastReceiver {

    /**
     * Set once by the constructor and invoked on every broadcast.
     */
    private IVideoPlayCallback callback;

    public NetReceiver(IVideoPlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnected()) {
            AppLogger.debug("onReceive true");
        } else {
            AppLogger.debug("onReceive false");
        }
        callback.onConnectStateChanged();
    }
}

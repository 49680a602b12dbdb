/*
 * Reacts to a broadcast off the calling thread. It asks KidsNetUtil to refresh network state and,
 * when that returns true, posts a NET_WIFI event on KidsRxBus carrying whether Wi-Fi is connected.
 */
package com.jalnoren.color.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.thread.KidsThreadUtil;

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KidsThreadUtil.executeMore(() -> {
            // When updateNet returns false, nothing is posted at all.
            if (KidsNetUtil.updateNet()) {
                if (KidsNetUtil.isWifiConnect()) {
                    KidsRxBus.post(KidsEvent.NET_WIFI, true);
                } else {
                    KidsRxBus.post(KidsEvent.NET_WIFI, false);
                }
            }
        }, "NetReceiver");
    }
}

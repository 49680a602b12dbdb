/*
 * Connects an in-app event bus to Glide's ConnectivityMonitor, so Glide learns of connectivity
 * changes from NET_WIFI bus events. Each monitor subscribes on onStart and drops its bus
 * subscriptions on onStop. Every event triggers a fresh KidsNetUtil.isConnect() check, and the
 * result goes to the Glide listener.
 */
package com.jalnoren.utils.https;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

class KidsConnectivityMonitorFactory implements ConnectivityMonitorFactory {
    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        return new KidsConnectivityMonitor(listener);
    }

    static class KidsConnectivityMonitor implements ConnectivityMonitor {
        final ConnectivityMonitor.ConnectivityListener listener;
        /**
         * Guards register and unregister, so repeated onStart or onStop calls neither subscribe
         * twice nor unsubscribe when nothing is subscribed.
         */
        private boolean isRegistered;

        KidsConnectivityMonitor(@NonNull ConnectivityMonitor.ConnectivityListener listener) {
            this.listener = listener;
        }

        private void register() {
            if (isRegistered) return;
            KidsRxBus.registerMain(this, KidsEvent.NET_WIFI, event -> {
                boolean isConnected = KidsNetUtil.isConnect();
                listener.onConnectivityChanged(isConnected);
            });
            isRegistered = true;
        }

        private void unregister() {
            if (!isRegistered) return;
            // Subscriptions are keyed by this monitor object, so this removes the NET_WIFI
            // subscription made in register.
            KidsRxBus.unregisterAll(this);
            isRegistered = false;
        }

        @Override
        public void onStart() {
            register();
        }

        @Override
        public void onStop() {
            unregister();
        }

        @Override
        public void onDestroy() {
            //不做任何处理
        }
    }
}

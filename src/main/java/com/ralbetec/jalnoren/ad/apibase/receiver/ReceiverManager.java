/*
 * Registers and unregisters the SDK's download and package-added broadcast receivers per Context
 * through one process-wide instance. registerReceiver builds a key from the context's class name
 * and hash code, registers a new SystemDownloadReceiver and SystemPackageReceiver on that context,
 * and stores both under the key. unregisterReceiver rebuilds the same key, unregisters the stored
 * receivers and drops the entry. Calls must be paired on the same context object for the keys to
 * match.
 */
package com.ralbetec.jalnoren.ad.apibase.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceiverManager {
    /**
     * Keys join the class name and hash code; a context of class a.b.Main with hash code 42 is
     * stored under "a.b.Main-42".
     */
    private Map<String, List<BroadcastReceiver>> receiverMap = new HashMap<>();

    /**
     * The holder class is loaded on the first getDefault call, which creates the single instance
     * lazily under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        private final static ReceiverManager instance = new ReceiverManager();
    }

    public static ReceiverManager getDefault() {
        return SingletonHolder.instance;
    }

    public void registerReceiver(Context context) {
        try {
            // Registering twice for the same context overwrites the map entry, so only the newest
            // pair is tracked for later unregistering.
            String key = context.getClass().getName() + "-" + context.hashCode();
            LogUtil.e("BbAd", () -> "注册广播: " + key);
            SystemDownloadReceiver receiver_download = new SystemDownloadReceiver();
            IntentFilter filter_download = new IntentFilter();
            filter_download.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            filter_download.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            context.registerReceiver(receiver_download, filter_download);
            SystemPackageReceiver receiver_package = new SystemPackageReceiver();
            IntentFilter filter_package = new IntentFilter();
            filter_package.addAction(Intent.ACTION_PACKAGE_ADDED);
            // The package scheme is needed because ACTION_PACKAGE_ADDED broadcasts carry a
            // package: data URI, and a filter without a scheme would not match them.
            filter_package.addDataScheme("package");
            context.registerReceiver(receiver_package, filter_package);
            List<BroadcastReceiver> receivers = new ArrayList<>();
            receivers.add(receiver_download);
            receivers.add(receiver_package);
            receiverMap.put(key, receivers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterReceiver(Context context) {
        try {
            String key = context.getClass().getName() + "-" + context.hashCode();
            List<BroadcastReceiver> receivers = receiverMap.get(key);
            if (receivers != null) {
                // The map entry is dropped only if at least one receiver of the two SDK types was
                // unregistered.
                boolean isValue = false;
                for (Iterator<BroadcastReceiver> iterator = receivers.iterator(); iterator.hasNext(); ) {
                    BroadcastReceiver receiver = iterator.next();
                    if (receiver instanceof SystemDownloadReceiver || receiver instanceof SystemPackageReceiver) {
                        isValue = true;
                        context.unregisterReceiver(receiver);
                        iterator.remove();
                    }
                }
                if (isValue) {
                    receiverMap.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

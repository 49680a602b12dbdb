/*
 * Told after each fetch whether fetching and activating succeeded.
 */
package com.jalnoren.plugin.firebaseanalytis.listener;

public interface RemoteConfigUpdateListener {
    void onUpdate(boolean result);
}

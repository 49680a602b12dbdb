/*
 * init must run before fetch and the getters. Until it does, fetch does nothing and each getter
 * returns null rather than a default. fetch starts one fetch-and-activate. When it completes, the
 * instance is marked as fetched and success is passed to whichever listener is set at that moment.
 */
package com.jalnoren.plugin.firebaseanalytis.manager;

import com.jalnoren.plugin.firebaseanalytis.listener.RemoteConfigUpdateListener;
import com.jalnoren.plugin.firebaseconfig.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Firebase remote config: defaults from res/xml, one fetch per start, typed reads.
 */
public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    private FirebaseRemoteConfig remoteConfig;
    private RemoteConfigUpdateListener listener;
    /**
     * Set to true on completion whether or not the fetch succeeded, so it means finished, not up
     * to date.
     */
    private volatile boolean fetched;

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    private RemoteConfigManager() {
    }

    public void init() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    public void fetch() {
        if (remoteConfig == null) {
            return;
        }
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            fetched = true;
            if (listener != null) {
                listener.onUpdate(task.isSuccessful());
            }
        });
    }

    public void setOnUpdateListener(RemoteConfigUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isFetched() {
        return fetched;
    }

    /**
     * The boxed return types let null mean not initialised; after init, a missing key yields the
     * remote config static default, such as false or 0.
     */
    public Boolean getBoolean(String key) {
        return remoteConfig == null ? null : remoteConfig.getBoolean(key);
    }

    public String getString(String key) {
        return remoteConfig == null ? null : remoteConfig.getString(key);
    }

    public Double getDouble(String key) {
        return remoteConfig == null ? null : remoteConfig.getDouble(key);
    }

    public Long getLong(String key) {
        return remoteConfig == null ? null : remoteConfig.getLong(key);
    }
}

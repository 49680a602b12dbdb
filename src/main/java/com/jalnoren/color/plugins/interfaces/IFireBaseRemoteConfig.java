/*
 * Registers a callback that receives a success flag from the remote config.
 */
package com.jalnoren.color.plugins.interfaces;

public interface IFireBaseRemoteConfig {
    interface FirebaseRemoteConfigCallback {
        void onCallback(boolean success);
    }

    void addFirebaseRemoteConfigCallback(FirebaseRemoteConfigCallback removeFirebaseRemoteConfigCallback);
}

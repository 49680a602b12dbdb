/*
 * Exposes remote-config values by delegating each getter to the RemoteConfigManager singleton, and
 * relays fetch results to callbacks registered under string keys. In the main process,
 * onApplicationCreate initializes and fetches, then installs an update listener that hands a loop
 * to ThreadManager, and that loop calls every registered callback with the result. The callback
 * map is created on the first add and holds one callback per key. A callback added after a fetch
 * has completed is also called once with true straight away.
 */
package com.jalnoren.plugin.firebaseremoteconfig;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugin.firebaseanalytis.manager.RemoteConfigManager;
import com.jalnoren.plugin.firebaseanalytis.listener.RemoteConfigUpdateListener;
import com.jalnoren.plugins.interfaces.IFireBaseRemoteConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * 描述：Firebase远程配置插件（外部使用此Plugin ）
 */
public class PluginFirebaseRemoteConfig extends BasePlugin implements IFireBaseRemoteConfig {

    /**
     * Null until the first addRemoteConfigCallback. A ConcurrentHashMap lets the notification loop
     * iterate while keys are added or removed.
     */
    Map<String, FirebaseRemoteConfigCallback> callbacks;

    @Override
    public void onApplicationCreate() {
        super.onApplicationCreate();
        try {
            // Init, fetch and the update listener are only set up in the main process.
            if (App.get().isMainProcess()) {
                //启动时初始化参数
                RemoteConfigManager.getInstance().init();
                RemoteConfigManager.getInstance().fetch();
                RemoteConfigManager.getInstance().setOnUpdateListener(new RemoteConfigUpdateListener() {
                    @Override
                    public void onUpdate(final boolean result) {
                        // The listener only schedules the loop on ThreadManager and does not run
                        // the callbacks itself.
                        ThreadManager.getInstance().run(new Runnable() {
                            @Override
                            public void run() {
                                //当注册了回调才通知
                                if (callbacks != null && callbacks.size() > 0) {
                                    for (FirebaseRemoteConfigCallback callback : callbacks.values()) {
                                        // Each callback is guarded separately, so one that throws
                                        // does not stop the rest from being notified.
                                        try {
                                            callback.onCallback(result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean getBooleanConfig(String key) {
        // The getters return whatever the manager yields for the key, as wrapper types.
        return RemoteConfigManager.getInstance().getBoolean(key);
    }

    @Override
    public String getStringConfig(String key) {
        return RemoteConfigManager.getInstance().getString(key);
    }

    @Override
    public Double getDoubleConfig(String key) {
        return RemoteConfigManager.getInstance().getDouble(key);
    }

    @Override
    public Long getLongConfig(String key) {
        return RemoteConfigManager.getInstance().getLong(key);
    }

    @Override
    public void addRemoteConfigCallback(final String key, final FirebaseRemoteConfigCallback callback) {
        // An empty key or a null callback is ignored, and no map is created.
        if (TextUtils.isEmpty(key)){
            return;
        }
        if (callback == null){
            return;
        }
        if (callbacks == null) {
            callbacks = new ConcurrentHashMap<>();
        }
        // Replaces any callback already stored under this key. For example, after add("a", c1) and
        // add("a", c2), only c2 is notified.
        callbacks.put(key, callback);
        // If a fetch has already completed, this callback gets true immediately on ThreadManager
        // rather than a replay of the actual fetch result. It also stays registered for later
        // updates.
        if (RemoteConfigManager.getInstance().isFetched()) {
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    callback.onCallback(true);
                }
            });
        }
    }

    @Override
    public void removeRemoteConfigCallback(String key) {
        if (TextUtils.isEmpty(key)){
            return;
        }
        if (callbacks == null) {
            return;
        }
        // Removing a key that was never added does nothing.
        callbacks.remove(key);
    }
}

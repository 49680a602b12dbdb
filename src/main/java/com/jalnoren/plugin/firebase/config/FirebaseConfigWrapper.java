/*
 * Singleton around Firebase Remote Config. In the main process its constructor sets the fetch
 * interval and defaults, then starts fetchAndActivate. On completion it records success and a
 * finished flag. On success it pushes the world_common_config string to FirebaseDeveloperConfig.
 * It then notifies every cached callback and deletes a leftover SharedPreferences entry with the
 * same key, all on a background thread. Callbacks added after completion are invoked at once with
 * the stored result. Outside the main process the config stays null, so callbacks are ignored and
 * string reads return "" or throw in test mode.
 */
package com.jalnoren.plugin.firebase.config;

import android.text.TextUtils;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.plugin.firebaseconfig.R;
import com.jalnoren.plugins.interfaces.IFireBaseRemoteConfig;
import com.jalnoren.utils.FirebaseDeveloperConfig;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Firebase Remote Config 通用封装类
 */
public class FirebaseConfigWrapper implements IFireBaseRemoteConfig {

    /**
     * Created lazily by get() with double-checked locking.
     */
    private static FirebaseConfigWrapper instance;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static final String WORLD_COMMON_CONFIG = "world_common_config";

    public static final String TAG = "FirebaseConfig";

    /**
     * Both flags are written by the fetch completion listener and read by
     * addFirebaseRemoteConfigCallback to serve late registrants.
     */
    private boolean hasUpdate = false;
    private boolean hasFetchFinish = false;
    /**
     * A copy-on-write list lets callbacks be added while the notification loop iterates, without
     * ConcurrentModificationException.
     */
    private List<FirebaseRemoteConfigCallback> callbackCache = new CopyOnWriteArrayList<>();

    public static FirebaseConfigWrapper get() {
        if (null == instance) {
            synchronized (FirebaseConfigWrapper.class) {
                if (null == instance) {
                    instance = new FirebaseConfigWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化FireBaseConfig
     */
    private FirebaseConfigWrapper() {
        // Any exception here is only logged, which can leave mFirebaseRemoteConfig null.
        try {
            if (!BBHelper.isMainProcess()) {
                return;
            }

            initRemoteConfig();
            updateRemoteConfig();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 针对 开发、测试环境的key 加 _test
     */
    private String getCommonKey(String key) {
        // In a debug domain, "world_common_config" becomes "world_common_config_test".
        return KidsAppUtil.isDomainDebug() ? key + "_test" : key;
    }

    /**
     * 获取firebase config字符串类型数据
     */
    private String getStringConfig(String key) {
        // An empty key returns "" without touching the config.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (null == mFirebaseRemoteConfig) {
            // Test mode throws so that a missing initialization is noticed, while other builds log
            // it and return "".
            if (KidsAppUtil.isAppTestMode()) {
                throw new RuntimeException("【Firebase全局】未Fireb初始化aseConfig！！！");
            } else {
                KidsLogUtil.e(KidsLogTag.FIREBASE, "【Firebase全局】未Fireb初始化aseConfig！！！");
                return "";
            }
        }
        final String newKey = getCommonKey(key);
        return mFirebaseRemoteConfig.getString(newKey);
    }

    private void initRemoteConfig() {
        //设置默认Fetch的时间间隔
        long timeInSec = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
        // Test mode shortens the minimum interval between fetches from the library default to 60
        // seconds.
        if (KidsAppUtil.isAppTestMode()) {
            //以开发模式将config的fetch更新时间缩短为60s
            timeInSec = 60;
        }
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(timeInSec)
                .build();
        // Both settings and defaults are applied asynchronously and not awaited. Defaults come
        // from the remote_config_defaults XML resource.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        //设置时将缓存的参数值应用到您的应用，不会阻塞线程
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    @Override
    public void addFirebaseRemoteConfigCallback(FirebaseRemoteConfigCallback callback) {
        // A null callback, or a wrapper built outside the main process, is dropped without notice.
        if (null != callback && null != mFirebaseRemoteConfig) {
            callbackCache.add(callback);
            // If the fetch has already finished, the callback still goes into the cache and is
            // also called immediately on a background thread with the stored hasUpdate.
            if (hasFetchFinish) {
                KidsThreadUtil.executeMore(() -> callback.onCallback(hasUpdate), "FirebaseConfigWrapper#addFirebaseRemoteConfigCallback");
            }
        }
    }

    private void updateRemoteConfig() {
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    boolean isSuccess = task.isSuccessful();
                    hasUpdate = task.isSuccessful();
                    hasFetchFinish = true;
                    if (isSuccess) {
                        L.d(TAG, "remoteConfig 获取成功！");
                    } else {
                        L.e(TAG, "remoteConfig 获取失败！");
                    }
                    // Config parsing and the callbacks run on a background thread rather than on
                    // the listener's thread.
                    KidsThreadUtil.executeMore(() -> {
                        if (isSuccess) {
                            // Only a successful fetch replaces FirebaseDeveloperConfig's data.
                            // After a failure the previous values remain.
                            FirebaseDeveloperConfig.updateConfig(getStringConfig(WORLD_COMMON_CONFIG));
                        }
                        for (FirebaseRemoteConfigCallback callback : callbackCache) {
                            // Each callback gets its own try block, so one throwing callback does
                            // not stop the rest from being notified.
                            try {
                                callback.onCallback(isSuccess);
                            } catch (Exception e) {
                                KidsLogUtil.printStackTrace(e);
                            }
                        }
                        // 删除SP中残留的旧配置
                        if (SpUtil.getInstance().has(WORLD_COMMON_CONFIG)) {
                            SpUtil.getInstance().delete(WORLD_COMMON_CONFIG);
                        }
                    }, "FirebaseConfigWrapper#updateRemoteConfig");
                });
    }
}

/*
 * Static facade over the Firebase plugin, which is looked up by route on every call, so callers
 * hold no reference and work whether or not the plugin is present. Each method looks the plugin
 * up, then forwards the call or does nothing when it is absent; the popup query answers false in
 * that case. Crash-report calls are also skipped when the plugin returns no crash-reporting
 * object. CustomKey gathers the key names used for crash-report custom values.
 */
package com.jalnoren.plugins.pao;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.jalnoren.plugins.interfaces.IFireBaseRemoteConfig;
import com.jalnoren.plugins.interfaces.IFireBaseService;
import com.jalnoren.service.api.arouter.ARouteModuleManager;

/**
 * 应用：处理 firebase 相关功能
 */
public class FirebasePao {

    /**
     * 检查并展示推送弹窗
     */
    public static boolean checkAndShowPushPop() {
        IFireBaseService plugin = getPlugin();
        // Short-circuits to false when there is no plugin, meaning no popup was shown.
        return plugin != null && plugin.checkAndShowPushPop();
    }

    /**
     * 保存消息
     */
    public static void saveMessage(Intent intent) {
        IFireBaseService plugin = getPlugin();
        if (plugin != null) {
            plugin.saveMessage(intent);
        }
    }

    /**
     * 处理消息
     */
    public static void handleMessage() {
        IFireBaseService plugin = getPlugin();
        if (plugin != null) {
            plugin.handleMessage();
        }
    }

    /**
     * 初始化Firebase
     */
    public static void initFirebase(Context context) {
        IFireBaseService plugin = getPlugin();
        if (plugin != null) {
            plugin.initFirebase(context);
        }
    }

    /**
     * 添加FirebaseRemoteConfig数据更新回调
     */
    public static void addFirebaseRemoteConfigCallback(IFireBaseRemoteConfig.FirebaseRemoteConfigCallback callback) {
        IFireBaseService plugin = getPlugin();
        if (plugin != null) {
            // The callback goes to the plugin's remote-config object; without a plugin it is
            // dropped and never invoked.
            plugin.getFirebaseRemoteConfig().addFirebaseRemoteConfigCallback(callback);
        }
    }

    public static void crashRecordException(Throwable throwable) {
        IFireBaseService plugin = getPlugin();
        // getFirebaseCrashlytics() is called twice, once for the null check and once to record,
        // and both calls must return a usable object for the exception to be reported.
        if (plugin != null && plugin.getFirebaseCrashlytics() != null) {
            plugin.getFirebaseCrashlytics().recordException(throwable);
        }
    }

    public static void crashLog(String msg) {
        IFireBaseService plugin = getPlugin();
        if (plugin != null && plugin.getFirebaseCrashlytics() != null) {
            plugin.getFirebaseCrashlytics().log(msg);
        }
    }

    /**
     * The CustomKey annotation on key points to the constants below; this method does not check
     * the value.
     */
    public static void setCustomKey(@CustomKey String key, @NonNull String value) {
        IFireBaseService plugin = getPlugin();
        if (plugin != null && plugin.getFirebaseCrashlytics() != null) {
            plugin.getFirebaseCrashlytics().setCustomKey(key, value);
        }
    }

    /**
     * 设置 {@link CustomKey#APP_STATE}
     */
    public static void setCustomKeyAppState(@NonNull String appState) {
        setCustomKey(CustomKey.APP_STATE, appState);
    }

    private static IFireBaseService getPlugin() {
        // Looked up again on every call, and the cast assumes whatever is registered under this
        // route implements IFireBaseService.
        return (IFireBaseService) ARouteModuleManager.get().getPlugin(
                "/Plugin_Firebase/Firebase");
    }

    /**
     * Annotation used only as a holder of string constants for custom crash-report keys; their
     * values are passed unchanged to setCustomKey.
     */
    public @interface CustomKey {
        /**
         * 用户 ID
         */
        String USER_ID = "用户-ID";
        /**
         * 当前 App 状态
         */
        String APP_STATE = "appState";
        /**
         * 用户年龄
         */
        String AGE = "用户-年龄";
        /**
         * 可用存储空间
         */
        String STORAGE_SIZE = "设备-可用空间";
        /**
         * 是否低端机
         */
        String DEVICE_LEVEL = "设备-低端机";
        /**
         * 用户子包数量
         */
        String GAME_COUNT = "用户-子包数量";
        /**
         * 当前 Activity
         */
        String ACTIVITY = "activity";
        /**
         * 分辨率
         */
        String SCREEN = "设备-分辨率";
        /**
         * 地区和语言
         */
        String LOCALE = "设备-地区和语言";
        /**
         * 是否订阅
         */
        String SUBSCRIBE = "用户-订阅";
        /**
         * App 首次安装版本信息
         */
        String APP_INSTALL_VERSION = "设备-首次安装版本";
        /**
         * 网络
         */
        String NETWORK = "设备-网络";
    }
}

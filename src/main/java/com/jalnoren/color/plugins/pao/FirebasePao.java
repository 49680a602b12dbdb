/*
 * Static facade over the Firebase plugin. Each call looks up IFireBaseService from
 * ARouteModuleManager by route path and does nothing when that returns null. Custom keys are
 * written only from the main process, and a CancellationException is never recorded.
 */
package com.jalnoren.color.plugins.pao;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.jalnoren.color.plugins.interfaces.IFireBaseRemoteConfig;
import com.jalnoren.color.plugins.interfaces.IFireBaseService;
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.concurrent.CancellationException;

public class FirebasePao {

    /**
     * Limits setCustomKey arguments to these constants. Each value is the literal key name passed
     * to Crashlytics, so editing one changes the key that is reported.
     */
    @StringDef({CustomKey.AGE, CustomKey.USER_ID, CustomKey.APP_STATE, CustomKey.GAME_COUNT, CustomKey.NETWORK,
            CustomKey.POPUP, CustomKey.SUBSCRIBE, CustomKey.LOCALE, CustomKey.SCREEN, CustomKey.STORAGE_SIZE,
            CustomKey.DEVICE_LEVEL, CustomKey.APP_INSTALL_VERSION, CustomKey.ACTIVITY})
    public @interface CustomKey {

        // 用户-年龄
        String AGE = "用户-年龄";
        // 用户-ID
        String USER_ID = "用户-ID";
        // appState
        String APP_STATE = "appState";
        // 用户-子包数量
        String GAME_COUNT = "用户-子包数量";
        // 设备-网络
        String NETWORK = "设备-网络";
        // 窗口-Popup
        String POPUP = "窗口-Popup";
        // 用户-订阅
        String SUBSCRIBE = "用户-订阅";
        // 设备-地区和语言
        String LOCALE = "设备-地区和语言";
        // 设备-分辨率
        String SCREEN = "设备-分辨率";
        // 设备-可用空间
        String STORAGE_SIZE = "设备-可用空间";
        // 设备-低端机
        String DEVICE_LEVEL = "设备-低端机";
        // 设备-首次安装版本
        String APP_INSTALL_VERSION = "设备-首次安装版本";
        // 当前Activity
        String ACTIVITY = "activity";

    }

    private static IFireBaseService getPlugin() {
        // The plugin is looked up on every call; nothing is cached here.
        return (IFireBaseService) ARouteModuleManager.get().getPlugin("/Color_Firebase/Firebase");
    }

    public static void setCustomKeyAppState(@NonNull String appState) {
        setCustomKey(CustomKey.APP_STATE, appState);
    }

    public static void setCustomKey(@CustomKey String customKey, @NonNull String value) {
        // Other processes return before the plugin lookup.
        if (!BBHelper.isMainProcess()) {
            return;
        }
        IFireBaseService service = getPlugin();
        if (service != null) {
            service.getFirebaseCrashlytics().setCustomKey(customKey, value);
        }
    }

    public static void crashLog(String message) {
        IFireBaseService service = getPlugin();
        if (service != null) {
            service.getFirebaseCrashlytics().log(message);
        }
    }

    public static void crashRecordException(Throwable error) {
        // Returns before the plugin lookup, so a CancellationException or any subclass never
        // reaches recordException.
        if (error instanceof CancellationException) {
            return;
        }
        IFireBaseService service = getPlugin();
        if (service != null) {
            service.getFirebaseCrashlytics().recordException(error);
        }
    }

    public static void addFirebaseRemoteConfigCallback(IFireBaseRemoteConfig.FirebaseRemoteConfigCallback callback) {
        IFireBaseService service = getPlugin();
        // When the plugin is absent, the callback is dropped and never invoked.
        if (service != null) {
            service.getFirebaseRemoteConfig().addFirebaseRemoteConfigCallback(callback);
        }
    }

}

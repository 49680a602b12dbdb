/*
 * Keeps the process-wide application context and derives the package and process names from it.
 * setAppContext stores the context and runs a one-time init that caches both names in static
 * fields, which the getters then read. The process name lookup tries Application.getProcessName on
 * API 28 and later, then a reflective ActivityThread call. isMainProcess and isGameProcess compare
 * that result with the package name. The class also holds a debug flag and forwards app
 * initialization to the context when the context is an IApplication.
 */
package com.jalnoren.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.interfaces.IApplication;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.log.KidsLogUtil;

import java.lang.reflect.Method;

/**
 * 描述：ApplicationContext 获取工具类
 */
public class BBHelper {

    public static final String TAG = "ModuleManager";

    private static boolean mDebug = false;

    private static String mPackageName;
    private static String mProcessName;
    /**
     * Set before the work is done, so init runs once; a later setAppContext does not refresh the
     * cached names.
     */
    private static boolean hasInit;

    private static Context APP_CONTEXT;

    public static Application getApplication() {
        // Returns the stored context only when it is the Application itself. Otherwise the hidden
        // ActivityThread lookup runs on every call, and null comes back if the reflection fails.
        if (APP_CONTEXT instanceof Application) {
            return (Application) APP_CONTEXT;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread =
                    activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Application app = (Application) activityThreadClass.getMethod("getApplication")
                    .invoke(activityThread);
            return app;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }

    private static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // Loads ActivityThread without initializing it and calls its hidden static
            // currentProcessName; a non-String result or any Throwable leaves null.
            @SuppressLint("PrivateApi") final Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            KidsLogUtil.printStackTrace(e);
        }
        return processName;
    }

    public static String getProcessName() {
        // Each fallback runs only while the cache is empty, so a failed lookup is retried on the
        // next call; null becomes an empty string.
        if (TextUtils.isEmpty(mProcessName)) {
            mProcessName = getCurrentProcessName();
        }
        if (TextUtils.isEmpty(mProcessName)) {
            mProcessName = getCurrentProcessNameByActivityThread();
        }
        if (mProcessName == null) {
            return "";
        }
        return mProcessName;
    }

    private static void init() {
        if (hasInit) {
            return;
        }
        hasInit = true;
        try {
            // Only the API 28 lookup runs here; the reflective fallback waits for getProcessName.
            // If the context is null, the NullPointerException is logged and getPackageName keeps
            // its default.
            if (TextUtils.isEmpty(mProcessName)) {
                mProcessName = getCurrentProcessName();
            }
            if (TextUtils.isEmpty(mPackageName)) {
                Context context = getAppContext();
                mPackageName = context.getPackageName();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    public static void initApp(int type) {
        try {
            // Fails with a cast or null error if the stored context is not an IApplication; that
            // error is rethrown only in app test mode.
            IApplication application = (IApplication) getAppContext();
            application.initApp(type);
        } catch (Exception e) {
            e.printStackTrace();
            if (KidsAppUtil.isAppTestMode()) {
                throw new RuntimeException(e);
            }
        }
    }

    public static boolean isGameProcess() {
        final String processName = getProcessName();
        // Game processes are the ":world_game" and ":world_game_sub" subprocesses of the package,
        // for example "com.ralbetec.jalnoren.world:world_game".
        if (TextUtils.equals(processName, getPackageName() + ":world_game")) {
            return true;
        }
        if (TextUtils.equals(processName, getPackageName() + ":world_game_sub")) {
            return true;
        }
        return false;
    }

    public static boolean isMainProcess() {
        try {
            // The main process name equals the package name: with package p, process p gives true
            // and p:world_game gives false. An exception yields true.
            return TextUtils.equals(getPackageName(), getProcessName());
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return true;
    }

    public static void setAppContext(Context context) {
        APP_CONTEXT = context;
        // init reads the context to get the package name, so the context must be stored first.
        init();
    }

    public static Context getAppContext() {
        return APP_CONTEXT;
    }

    public static String getPackageName() {
        if (mPackageName == null) {
            return "com.ralbetec.jalnoren.world";
        }
        return mPackageName;
    }

    public static boolean hasSubscribePlugin() {
        return ARouteModuleManager.get().getPlugin("/Plugin_GoogleSubscribe/Subscribe") != null;
    }

    public static boolean isDebug() {
        return isDebugApp();
    }

    public static boolean isDebugApp() {
        return mDebug;
    }

    public static void setDebug(boolean debug) {
        BBHelper.mDebug = debug;
    }
}

/*
 * Keeps app-wide state in static fields. Activity lifecycle counting, registered by init, tracks
 * whether the app is in the foreground. Package version info is read on demand, and the install
 * version and first-start flag are kept in the "WorldPrefsFile" store. Start and stop callbacks
 * post foreground or background changes to a worker handler and then to a main-thread handler,
 * which notifies each registered ProcessStatusCallBack. init must run before the foreground state
 * means anything. Package name, version, install version and the new-user flag are cached in
 * memory once they have been read.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ConfigurationCompat;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.learnenglish.utils.kids.KidsAppEnvironment;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Desc 本App常用工具
 */
public class KidsAppUtil {

    private static final String SP_APP_FIRST_START = "global.user_first_start_app";
    private static final String SP_APP_INSTALL_VERSION = "global.user_install_version";
    /**
     * Bound to the main looper, so listener notifications posted through it run on the main
     * thread.
     */
    private static final Handler appHandler = new Handler(Looper.getMainLooper());
    private static boolean isDomainDebug = false;
    private static boolean isDomainPreview = false;
    private static boolean isDomainStaging = false;
    private static boolean isAppTestMode = false;
    /**
     * 游戏是否启动
     */
    private static boolean isGameStarted = false;
    /**
     * Wall-clock milliseconds of the most recent setGameStarted call.
     */
    private static long GAME_STARTED_UPDATE_TIME;
    private static Runnable delayExitApp;
    private static boolean curIsAppOnForeground = true;
    /**
     * Boxed so that null can mean "not loaded yet". It is filled by getInstallVersionCode or
     * updateInstallVersion and then reused for the life of the process.
     */
    private static Integer installVersionCode;
    /**
     * Listeners that receive each foreground or background change. They are added and removed
     * through add/removeProcessStatusCallBack and iterated inside main-handler posts.
     */
    private static final List<ProcessStatusCallBack> processStatusCallBackList = new ArrayList<>();
    private static String packageName;
    private static String versionName;
    private static int versionCode;
    /**
     * 已启动的 Activity 数量，最小为0
     */
    private static int activityCount;
    /**
     * Null until first read from the store or first set by setUserFirstStartApp.
     */
    private static Boolean mIsFirstStartApp;
    /**
     * Null until isNewInstallUser first computes it, and never reset afterwards.
     */
    private static Boolean isNewInstallUser;
    private static long appStartTime;
    /**
     * Holds the JVM default until init replaces it with the first locale of the system
     * configuration.
     */
    private static Locale currentLocale = Locale.getDefault();

    /**
     * 获取 APK 包名
     */
    public static String getAppPackageName() {
        // Read from the context once, then served from the cache.
        if (packageName == null) {
            packageName = BBModuleManager.getContext().getPackageName();
        }
        return packageName;
    }

    /**
     * 获取 APP 版本号
     */
    public static int getAppVersionCode() {
        // Zero is treated as "not loaded", so if initAppVersion fails the package lookup is
        // retried on every call.
        if (versionCode == 0) {
            initAppVersion();
        }
        return versionCode;
    }

    /**
     * 获取 APP 版本名
     */
    public static String getAppVersionName() {
        if (versionName == null) {
            initAppVersion();
        }
        return versionName;
    }

    public static String getBusinessSecretKey() {
        return "YOUR_BUSINESS_SECRET_KEY";
    }

    /**
     * Builds the runnable once and caches it. When run, it only checks isAppOnForeground and logs
     * the result.
     */
    private static Runnable getDelayExitApp() {
        if (delayExitApp != null) return delayExitApp;
        delayExitApp = new Runnable() {
            @Override
            public void run() {
                KidsLogUtil.d(KidsLogTag.App_State, "【前后台】延时时间到了，开始执行退出进程");
                boolean isFront = isAppOnForeground();
                if (isFront) {
                    KidsLogUtil.d(KidsLogTag.App_State, "【前后台】App处在前台不退出进程!!!！");
                }
            }
        };
        return delayExitApp;
    }

    // 安装时的版本号，未记录时取当前版本号
    public static int getInstallVersionCode() {
        // Example: the store holds 0 (never recorded) and the current version is 120, so 120 is
        // cached and isNewInstallUser then reports true.
        if (installVersionCode != null) return installVersionCode;
        installVersionCode = getInstallVersionCodeFromSp();
        if (installVersionCode == 0) {
            installVersionCode = getAppVersionCode();
        }
        return installVersionCode;
    }

    public static boolean isDomainDebug() {
        return isDomainDebug;
    }

    public static void setDomainDebug(boolean isDomainDebug) {
        KidsAppUtil.isDomainDebug = isDomainDebug;
    }

    public static boolean isDomainPreview() {
        return isDomainPreview;
    }

    public static void setDomainPreview(boolean domainPreview) {
        isDomainPreview = domainPreview;
    }

    public static boolean isDomainStaging() {
        return isDomainStaging;
    }

    public static void setDomainStaging(boolean isDomainStaging) {
        KidsAppUtil.isDomainStaging = isDomainStaging;
    }

    public static boolean isAppTestMode() {
        // Delegates to KidsAppEnvironment instead of reading a field of this class.
        return KidsAppEnvironment.isAppTestMode();
    }

    public static int getInstallVersionCodeFromSp() {
        // Returns 0 when the key was never written, which callers treat as "not recorded".
        return KidsSpUtil.getInstance("WorldPrefsFile").get(SP_APP_INSTALL_VERSION, 0);
    }

    public static String getSdkVerId() {
        return "1120102";
    }

    public static String getSdkVerCode() {
        return "1.12.1.2-4";
    }

    public static int getProductID() {
        return 4057;
    }

    public static int getProjectID() {
        return 555;
    }

    public static String getCurrentCountry() {
        // Lowercases the country code, so "US" becomes "us". The result is an empty string when
        // the locale carries no country.
        return currentLocale.getCountry().toLowerCase();
    }

    public static void init(Application application) {
        // Uses Resources.getSystem, so this is the device's locale setting and not an app-level
        // override.
        currentLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        KidsLogUtil.d(KidsLogTag.App_State, "【区域】currentLocale = %s", currentLocale);
        appStartTime = System.currentTimeMillis();
        // Call once per process. Each registration adds its own increments to the shared
        // activityCount, so a second call would count every start twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // The 0→1 step marks the move to the foreground. Only that step posts the switch,
                // first to the worker handler and then to the main handler.
                activityCount++;
                if (activityCount == 1) {
                    KidsThreadUtil.getSubHandler().post(() -> onSwitchToForeground(activity));
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                KidsLogUtil.d(KidsLogTag.App_State, "【前后台】onPause=" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Clamped at 0 so an unmatched stop cannot drive the count negative. Reaching 0
                // triggers the background check.
                activityCount--;
                if (activityCount <= 0) {
                    activityCount = 0;
                    KidsThreadUtil.getSubHandler().post(() -> onSwitchToBackground(activity));
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                KidsRxBus.unregisterAll(activity);
            }

            private void onSwitchToForeground(Activity activity) {
                KidsLogUtil.d(KidsLogTag.App_State, "【前后台】切换-前台");
                KidsAppUtil.setCurIsAppOnForeground(true);
                KidsAppUtil.getAppHandler().post(() -> notifyProcessForeground());
            }

            private void onSwitchToBackground(Activity activity) {
                // Rather than assuming the background, this re-checks the system through
                // isAppOnForegroundReal and stores that result. Listeners still get
                // onProcessBackground either way.
                KidsAppUtil.setCurIsAppOnForeground(KidsAppUtil.isAppOnForegroundReal());
                if (!KidsAppUtil.getCurIsAppOnForeground()) {
                    KidsLogUtil.d(KidsLogTag.App_State, "【前后台】切换-后台");
                }
                KidsAppUtil.getAppHandler().post(() -> notifyProcessBackground());
            }

            private void notifyProcessForeground() {
                // The cast is needed because getProcessStatusCallBackList returns a raw List.
                for (ProcessStatusCallBack processStatusCallBack : (List<ProcessStatusCallBack>) KidsAppUtil.getProcessStatusCallBackList()) {
                    processStatusCallBack.onProcessForeground();
                }
            }

            private void notifyProcessBackground() {
                for (ProcessStatusCallBack processStatusCallBack : (List<ProcessStatusCallBack>) KidsAppUtil.getProcessStatusCallBackList()) {
                    processStatusCallBack.onProcessBackground();
                }
            }

        });
    }

    private static void initAppVersion() {
        try {
            // Reads the int versionCode field. On an exception both fields keep their earlier
            // values, null and 0 at first.
            PackageInfo localPackageInfo = BBModuleManager.getContext().getPackageManager().getPackageInfo(BBModuleManager.getContext().getPackageName(), 0);
            versionName = localPackageInfo.versionName;
            versionCode = localPackageInfo.versionCode;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 应用是否在前台：当前进程有已启动的界面时为前台，否则取记录的前后台状态
     */
    public static boolean isAppOnForeground() {
        // A started activity in this process always wins. Otherwise the result falls back to
        // curIsAppOnForeground, set by the lifecycle switch or by setMainAppOnForeground.
        if (KidsAppUtil.isProcessOnForeground()) {
            KidsLogUtil.d(KidsLogTag.App_State, "【前后台】获取应用前后台-%s【当前进程在前台】", "前台");
            return true;
        }
        KidsLogUtil.d(KidsLogTag.App_State, "【前后台】获取应用前后台-%s", !curIsAppOnForeground ? "后台" : "前台");
        return curIsAppOnForeground;
    }

    /**
     * 通过 getRunningAppProcesses 判断是否有前台进程，锁屏视为后台
     */
    public static boolean isAppOnForegroundReal() {
        try {
            Context context = BBHelper.getAppContext();
            android.app.ActivityManager am = (android.app.ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return false;
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) return false;
            // 锁屏-处理前后台有变化
            boolean isLockScreen = !powerManager.isInteractive();
            // A non-interactive screen counts as the background even if a process still reports
            // foreground importance.
            if (isLockScreen) {
                return false;
            }
            List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses == null) return false;
            // Returns true at the first process whose importance is IMPORTANCE_FOREGROUND. Any
            // other importance, or an empty list, gives false.
            for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            KidsLogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * 游戏是否启动，只能在主进程调用
     * {@link #setGameStarted(boolean)}
     */
    public static boolean isGameStarted() {
        // Throws a RuntimeException when called outside the main process.
        if (!BBHelper.isMainProcess()) {
            throw new RuntimeException("not main process");
        }
        return isGameStarted;
    }

    public static boolean isMainProcess() {
        return BBHelper.isMainProcess();
    }

    //    安装版本与当前版本相同即为新用户
    public static boolean isNewInstallUser() {
        if (isNewInstallUser != null) {
            return isNewInstallUser;
        }
        // Example: install 120 and current 120 gives true. After an upgrade to 125 with 120
        // stored, it gives false.
        isNewInstallUser = getInstallVersionCode() == getAppVersionCode();
        return isNewInstallUser;
    }

    public static boolean isUserFirstStartApp() {
        if (mIsFirstStartApp == null) {
            // Defaults to false when the key was never written.
            mIsFirstStartApp = KidsSpUtil.getInstance("WorldPrefsFile").get(SP_APP_FIRST_START, false);
        }
        return mIsFirstStartApp;
    }

    public static boolean isProcessOnForeground() {
        return activityCount > 0;
    }

    /**
     * 处理切换到后台
     */
    private static void processBackground() {
        KidsLogUtil.d(KidsLogTag.App_State, "【前后台】切换-后台");
        Activity curAct = ActivityManager.getDefault().getCurAct();
        Activity mainActivity = ActivityManager.getDefault().getMainActivity();
    }

    /**
     * 重启App
     */
    public static void relaunchApp() {
        Activity activity = ActivityManager.getDefault().getCurAct();
        // With a current activity, a one-shot alarm relaunches the app's launch intent, tagged
        // with the "REBOOT" extra, one second later. Without an activity, nothing is scheduled.
        if (activity != null) {
            Intent mStartActivity = activity.getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
            mStartActivity.putExtra("REBOOT", "reboot");
            // From API 30 the PendingIntent is also marked immutable. Below that it is only
            // one-shot.
            int intentFlag = Build.VERSION.SDK_INT >= 30 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_ONE_SHOT;
            PendingIntent restartIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, mStartActivity, intentFlag);
            AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1_000, restartIntent); // 1秒钟后重启应用
        }
        // Runs in every case, so the process ends even when no relaunch was scheduled.
        System.exit(0);
    }

    public static void setGameStarted(boolean needCheck) {
        KidsAppUtil.isGameStarted = needCheck;
        // The timestamp is refreshed on every call, whether the flag is set true or false.
        KidsAppUtil.GAME_STARTED_UPDATE_TIME = System.currentTimeMillis();
        KidsLogUtil.d(KidsLogTag.App_State, "【前后台】设置游戏启动变量及时间 setGameStarted");
    }

    static void setCurIsAppOnForeground(boolean curIsAppOnForeground) {
        KidsAppUtil.curIsAppOnForeground = curIsAppOnForeground;
    }

    /**
     * 修改主进程前后台状态，有已启动的界面时始终为前台
     */
    public static void setMainAppOnForeground(boolean foreground) {
        // Example: activityCount 2 with foreground=false still stores true. Only a count of 0
        // together with false stores the background.
        if (activityCount <= 0 && !foreground) {
            foreground = false;
        } else {
            foreground = true;
        }
        KidsLogUtil.d(KidsLogTag.App_State, "【前后台】修改主进程-%s", foreground ? "前台" : "后台");
        curIsAppOnForeground = foreground;
    }

    public static void setUserFirstStartApp(final boolean isFirstStartApp) {
        KidsLogUtil.d(KidsLogTag.Home, "【启动】用户首次启动App？isFirstStartApp=%s", isFirstStartApp);
        // The in-memory flag changes at once, so a read right after returns the new value. The
        // store write happens later through executeMmkvSet.
        mIsFirstStartApp = isFirstStartApp;
        KidsThreadUtil.executeMmkvSet(() -> {
            KidsSpUtil.getInstance("WorldPrefsFile").set(SP_APP_FIRST_START, isFirstStartApp);
        }, "setUserFirstStartApp");
    }

    public static void updateInstallVersion() {
        int versionCodeFromSp = getInstallVersionCodeFromSp();
        // Only the first recording writes the current version, and later calls keep it. Example:
        // stored 120 while running 125 caches 120 and writes nothing.
        if (versionCodeFromSp == 0) {
            versionCodeFromSp = getAppVersionCode();
            int finalVersionCodeFromSp = versionCodeFromSp;
            KidsThreadUtil.executeMmkvSet(() -> {
                KidsSpUtil.getInstance("WorldPrefsFile").set(SP_APP_INSTALL_VERSION, finalVersionCodeFromSp);
            }, "updateInstallVersion");
        }
        // Refreshes the cached install version, but the isNewInstallUser cache is left as it was.
        installVersionCode = versionCodeFromSp;
        KidsLogUtil.d(KidsLogTag.DEBUG, "首次安装应用版本号：%s", versionCodeFromSp);
    }

    public static void addProcessStatusCallBack(ProcessStatusCallBack processStatusCallBack) {
        // Null is ignored and duplicates are allowed, so adding the same listener twice notifies
        // it twice.
        if (processStatusCallBack != null) {
            processStatusCallBackList.add(processStatusCallBack);
        }
    }

    public static void removeProcessStatusCallBack(ProcessStatusCallBack processStatusCallBack) {
        if (processStatusCallBack != null) {
            // ArrayList.remove drops only the first matching entry.
            processStatusCallBackList.remove(processStatusCallBack);
        }
    }

    /**
     * 主进程是否在前台
     */
    public static boolean isMainOnForeground() {
        // True only when this process has a started activity and is also the main process.
        return activityCount > 0 && isMainProcess();
    }

    static List getProcessStatusCallBackList() {
        return processStatusCallBackList;
    }

    static void setActivityCount(int count) {
        // Overrides the lifecycle counter directly, which changes every foreground check that
        // reads it.
        KidsAppUtil.activityCount = count;
    }

    static int getActivityCount() {
        return activityCount;
    }

    static boolean getCurIsAppOnForeground() {
        return curIsAppOnForeground;
    }

    static Handler getAppHandler() {
        return appHandler;
    }

    public static long getAppStartTime() {
        return appStartTime;
    }

    public interface ProcessStatusCallBack {
        void onProcessForeground();

        void onProcessBackground();
    }

}

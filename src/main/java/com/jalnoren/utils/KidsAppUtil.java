/*
 * Tracks whether the app is in the foreground by counting started activities through the lifecycle
 * callbacks registered in init, and it starts and stops a usage timer as activities resume and
 * pause. When the count drops to zero in a non-main process, a runnable is posted on the
 * main-looper handler; when it fires, it ends the process if it is a game process and still in the
 * background. A later activity start cancels that runnable. The class also lazily caches the
 * package name, version data, first-start flags and install-version flags read from the
 * "WorldPrefsFile" preferences, and holds plain environment flags. init must run first, because
 * activityCount and the foreground state are only updated by its callbacks.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.app.IPageIdentify;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.timer.TimerPao;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.TimeUtils;
import com.ralbetec.jalnoren.graft.BBGraftManager;

import java.util.ArrayList;
import java.util.List;

public class KidsAppUtil {
    private static String packageName;
    private static int versionCode;
    private static String versionName;
    private static final String SP_APP_FIRST_START = "global.user_first_start_app";
    private static final String SP_APP_INSTALL_VERSION = "global.user_install_version";
    private static Boolean mIsFirstStartApp;
    private static Integer installVersionCode;
    private static Boolean firstDayUser;
    private static Boolean isNewInstallUser;
    private static final Handler appHandler = new Handler(Looper.getMainLooper());
    private static boolean isGameStarted = false;
    private static long GAME_STARTED_UPDATE_TIME;
    private static boolean isDomainDebug;
    private static boolean isDomainPreview;
    private static boolean isDomainStaging;
    private static boolean isAppTestMode;

    /**
     * Pages that time themselves are skipped. Pages marked as use-time pages always start the
     * timer. Any other page starts it only when BBGraftManager.isAvailableProcess() holds.
     */
    private static void dispatchTimerStart(@NonNull Activity activity) {
        if (activity instanceof IPageIdentify.IPageCustomUseTime) {
            //自行计时的页面，这里不处理
        } else if (activity instanceof IPageIdentify.IPageUseTime) {
            TimerPao.startTime();
        } else {
            if (BBGraftManager.isAvailableProcess()) {
                TimerPao.startTime();
            }
        }
    }

    /**
     * Mirrors dispatchTimerStart with the same three cases, so a page that started the timer on
     * resume stops it on pause.
     */
    private static void dispatchTimerStop(@NonNull Activity activity) {
        if (activity instanceof IPageIdentify.IPageCustomUseTime) {
            //自行计时的页面，这里不处理
        } else if (activity instanceof IPageIdentify.IPageUseTime) {
            TimerPao.stopTime();
        } else {
            if (BBGraftManager.isAvailableProcess()) {
                TimerPao.stopTime();
            }
        }
    }

    /**
     * Cached on the first call, so the BBModuleManager context must already be set by then.
     */
    public static String getAppPackageName() {
        if (packageName == null) {
            packageName = BBModuleManager.getContext().getPackageName();
        }
        return packageName;
    }

    /**
     * 获取app版本号
     */
    public static int getAppVersionCode() {
        // Zero means "not loaded". If initAppVersion fails, the value stays 0 and every call
        // retries the lookup.
        if (versionCode == 0) {
            initAppVersion();
        }
        return versionCode;
    }

    /**
     * 获取app版本名称
     */
    public static String getAppVersionName() {
        // Null means "not loaded", and a failed lookup is retried on the next call, as with
        // versionCode.
        if (versionName == null) {
            initAppVersion();
        }
        return versionName;
    }

    /**
     * A single shared instance, so removeCallbacks in onActivityStarted and processBackground
     * matches the runnable that was posted; a fresh instance would not be cancelled.
     */
    private static Runnable delayExitApp;

    /**
     * 延时退出任务：到时如果应用不在前台且是游戏进程，则退出进程
     */
    private static Runnable getDelayExitApp() {
        if (delayExitApp != null) return delayExitApp;
        delayExitApp = new Runnable() {
            @Override
            public void run() {
                KidsLogUtil.d(KidsLogTag.App_State, "【前后台】延时时间到了，开始执行退出进程");
                // Foreground is checked again when the delay ends, because the user may have
                // returned in the meantime.
                if (isAppOnForeground()) {
                    KidsLogUtil.d(KidsLogTag.App_State, "【前后台】App处在前台不退出进程!!!！");
                    return;
                }
                // Only game processes are ended; any other process stays alive after the delay.
                if (BBHelper.isGameProcess()) {
                    KidsLogUtil.d(KidsLogTag.App_State, "【前后台】游戏进程直接退出!!");
                    System.exit(0);
                }
            }
        };
        return delayExitApp;
    }

    /**
     * Cached after the first call. A stored 0 means nothing was recorded, so the current version
     * is used: stored 0 and current 120 give 120.
     */
    public static int getInstallVersionCode() {
        if (installVersionCode != null) return installVersionCode;
        installVersionCode = getInstallVersionCodeFromSp();
        if (installVersionCode == 0) {
            installVersionCode = getAppVersionCode();
        }
        return installVersionCode;
    }

    public static void init(Application application) {
        // Stays 0 until init runs.
        appStartTime = System.currentTimeMillis();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only the 0 to 1 step counts as a background-to-foreground switch; further starts
                // just add to the count.
                activityCount++;
                if (activityCount == 1) {
                    if (BBHelper.isGameProcess()) {
                        KidsLogUtil.d(KidsLogTag.App_State, "【前后台】delayExitApp 移除倒计时。。。。。。");
                        // Cancels any delayed exit still pending from the last time the app went
                        // to the background.
                        appHandler.removeCallbacks(getDelayExitApp());
                    }
                    KidsLogUtil.d(KidsLogTag.App_State, "【前后台】切换-前台");
                    curIsAppOnForeground = true;
                    for (ProcessStatusCallBack callBack : processStatusCallBackList) {
                        callBack.onProcessForeground();
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                KidsLogUtil.d(KidsLogTag.App_State, "【前后台】onPause=" + activity.getClass().getSimpleName());
                // Paired with dispatchTimerStart in onActivityResumed, so the timer runs only
                // while a page is resumed.
                dispatchTimerStop(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                activityCount--;
                // Clamped so that extra stops cannot push the count below zero.
                if (activityCount <= 0) {
                    activityCount = 0;
                    if (BBHelper.isMainProcess()) {
                        // In the main process, a game-start flag set less than 5000 ms ago is
                        // taken as proof of foreground and no system query is made. Example:
                        // setGameStarted(true) at t, then the last stop at t+3000 keeps the app in
                        // the foreground.
                        if (isGameStarted && (System.currentTimeMillis() - GAME_STARTED_UPDATE_TIME < 5000)) { //游戏启动变量刚设置不到5秒
                            KidsLogUtil.d(KidsLogTag.App_State, "【前后台】游戏启动变量刚刚设置说明在前台，不用调用isAppOnForegroundReal");
                            curIsAppOnForeground = true;
                        } else {
                            // Otherwise the system is queried through
                            // KidsThreadUtil.executeMmkvSet, so curIsAppOnForeground changes later
                            // and readers see the old value until then. processBackground only
                            // logs in the main process.
                            KidsThreadUtil.executeMmkvSet(() -> {
                                KidsLogUtil.d(KidsLogTag.App_State, "【前后台】走实时判断前后台 isAppOnForegroundReal");
                                curIsAppOnForeground = isAppOnForegroundReal();
                                if (!curIsAppOnForeground) processBackground();
                            }, "#isAppOnForegroundReal");
                        }
                    } else {
                        // Non-main processes switch to background at once and start the
                        // delayed-exit countdown.
                        curIsAppOnForeground = false;
                        processBackground();
                    }
                    // Background callbacks fire whenever the count reaches zero, even in the main
                    // process, where the query above may still decide the app is in the
                    // foreground.
                    for (ProcessStatusCallBack callBack : processStatusCallBackList) {
                        callBack.onProcessBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Drops this activity's KidsRxBus registrations when it is destroyed.
                KidsRxBus.unregisterAll(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                dispatchTimerStart(activity);
            }
        });
    }

    /**
     * 初始化app版本信息
     */
    private static void initAppVersion() {
        try {
            // Any exception is logged and leaves the cached version fields unchanged.
            PackageInfo packageInfo = BBModuleManager.getContext().getPackageManager().getPackageInfo(BBModuleManager.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Starts as true, so the app reads as foreground until a stop or setMainAppOnForeground
     * changes it.
     */
    private static boolean curIsAppOnForeground = true;

    /**
     * 当前进程有可见的Activity时为前台，否则返回记录的前后台状态
     */
    public static boolean isAppOnForeground() {
        // A started activity in this process wins. Otherwise the last recorded state is returned,
        // which the lifecycle callbacks or setMainAppOnForeground set.
        boolean processOnForeground = isProcessOnForeground();
        if (processOnForeground) {
            KidsLogUtil.d(KidsLogTag.App_State, "【前后台】获取应用前后台-%s【当前进程在前台】", "前台");
            return true;
        } else {
            KidsLogUtil.d(KidsLogTag.App_State, "【前后台】获取应用前后台-%s", curIsAppOnForeground ? "前台" : "后台");
            return curIsAppOnForeground;
        }
    }

    /**
     * Returns false when a system service is missing, the screen is not interactive, the process
     * list is null, or anything throws. Returns true as soon as any listed process has
     * IMPORTANCE_FOREGROUND.
     */
    private static boolean isAppOnForegroundReal() {
        try {
            Context context = BBHelper.getAppContext();
            android.app.ActivityManager activityManager = (android.app.ActivityManager) (context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
            if (null == activityManager) {
                return false;
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (null == pm) {
                return false;
            }
            //判断的是锁屏后
            if (!pm.isInteractive()) {
                return false;
            }
            List<android.app.ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (null == runningAppProcesses) {
                return false;
            }
            for (android.app.ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
                if (appProcessInfo.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Throwable e) {
            KidsLogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * Read once and cached. A missing key gives false, and a read failure is treated as not a
     * first start.
     */
    public static boolean isUserFirstStartApp() {
        if (mIsFirstStartApp == null) {
            try {
                mIsFirstStartApp = SpUtil.getInstance("WorldPrefsFile").get(SP_APP_FIRST_START, false);
            } catch (Exception e) {
                mIsFirstStartApp = false;
            }
        }
        return mIsFirstStartApp;
    }

    /**
     * Number of activities in this process that are started but not yet stopped; it is static, so
     * each process keeps its own count.
     */
    private static int activityCount;

    public static boolean isMainOnForeground() {
        return activityCount > 0 && BBHelper.isMainProcess();
    }

    public static boolean isProcessOnForeground() {
        return activityCount > 0;
    }

    /**
     * Only non-main processes schedule an exit. The delay is GameLiveBackgroundTime minutes, at
     * least 1: a stored 3 gives 60*3*1000 = 180000 ms, and a stored 0 or negative value gives
     * 60000 ms.
     */
    private static void processBackground() {
        KidsLogUtil.d(KidsLogTag.App_State, "【前后台】切换-后台");
        if (!BBHelper.isMainProcess()) {
            long liveBackgroundTime = Math.max((long) KidsSpUtil.get(SpKeyGame.GameLiveBackgroundTime), 1);
            // Removing before posting leaves at most one pending exit, and repeated background
            // switches restart the countdown.
            appHandler.removeCallbacks(getDelayExitApp());
            appHandler.postDelayed(getDelayExitApp(), 60 * liveBackgroundTime * 1000);
            KidsLogUtil.d(KidsLogTag.App_State, "【前后台】delayExitApp %s分钟 倒计时准备退出。。。。。。", liveBackgroundTime);
        }
    }

    /**
     * With a current activity, this schedules the launcher intent, carrying a REBOOT extra, to
     * open one second later and then exits. With no current activity it exits without scheduling a
     * restart.
     */
    public static void relaunchApp() {
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity != null) {
            Context context = activity.getBaseContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.putExtra("REBOOT", "reboot");

            // 判断Android的版本
            int flags = PendingIntent.FLAG_ONE_SHOT;
            // API 30 and above add FLAG_IMMUTABLE. Lower levels keep FLAG_ONE_SHOT alone, the same
            // value set just above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_ONE_SHOT;
            }

            PendingIntent restartIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, flags);
            AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake a sleeping device, so the relaunch may
            // wait until the device wakes.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        }
        System.exit(0);
    }

    public static boolean isGameStarted() {
        // Only the main process may read the flag; any other process gets a RuntimeException.
        if (!BBHelper.isMainProcess()) {
            throw new RuntimeException("not main process");
        }
        return isGameStarted;
    }

    public static void setGameStarted(boolean gameStarted) {
        isGameStarted = gameStarted;
        // The timestamp is refreshed on every set and feeds the 5-second window in
        // onActivityStopped. That window also requires the flag to be true.
        GAME_STARTED_UPDATE_TIME = System.currentTimeMillis();
        KidsLogUtil.d(KidsLogTag.App_State, "【前后台】设置游戏启动变量及时间 setGameStarted");
    }

    public static void setMainAppOnForeground(boolean foreground) {
        // A started activity in this process forces foreground, whatever the argument says.
        boolean isForeground = activityCount > 0 || foreground;
        KidsLogUtil.d(KidsLogTag.App_State, "【前后台】修改主进程-%s", isForeground ? "前台" : "后台");
        curIsAppOnForeground = isForeground;
    }

    /**
     * The domain and test-mode flags are plain static fields with nothing persisted, so each
     * process starts with all of them false.
     */
    public static boolean isDomainDebug() {
        return isDomainDebug;
    }

    public static void setDomainDebug(boolean isTest) {
        KidsAppUtil.isDomainDebug = isTest;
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

    public static void setDomainStaging(boolean domainStaging) {
        isDomainStaging = domainStaging;
    }

    public static boolean isAppTestMode() {
        return isAppTestMode;
    }

    public static void setAppTestMode(boolean appTestMode) {
        isAppTestMode = appTestMode;
    }

    /**
     * Cached. A first-start user always counts as first-day; otherwise the install time must be
     * positive and fall on today according to TimeUtils.isToday.
     */
    public static boolean isFirstDayUser() {
        if (firstDayUser != null) return firstDayUser;
        if (!isUserFirstStartApp()) {
            long installTime = WorldSPUtil.getUserInstallTime();
            firstDayUser = installTime > 0 && TimeUtils.isToday(installTime);
        } else {
            firstDayUser = true;
        }
        return firstDayUser;
    }

    public static boolean isNewInstallUser() {
        if (isNewInstallUser != null) return isNewInstallUser;
        // Cached. Stored 120 with current 120 gives true, and stored 110 with current 120 gives
        // false.
        isNewInstallUser = getInstallVersionCode() == getAppVersionCode();
        return isNewInstallUser;
    }

    public static void setUserFirstStartApp(boolean value) {
        KidsLogUtil.d(KidsLogTag.Home, "【启动】用户首次启动App？isFirstStartApp=%s", value);
        mIsFirstStartApp = value;
        // The in-memory value changes at once, while the preference write runs asynchronously
        // through executeMmkvSet.
        KidsThreadUtil.executeMmkvSet(() -> SpUtil.getInstance("WorldPrefsFile").set(SP_APP_FIRST_START, value), "setUserFirstStartApp");
    }

    /**
     * Writes the current version only when none is stored, so the first recorded version survives
     * upgrades. Example: stored 0 with current 120 writes 120; after an upgrade to 130 it stays
     * 120. The cache is refreshed either way.
     */
    public static void updateInstallVersion() {
        int versionCodeFromSp = getInstallVersionCodeFromSp();
        if (versionCodeFromSp == 0) {
            versionCodeFromSp = getAppVersionCode();
            // Effectively final copy, needed for use inside the lambda.
            int finalVersionCodeFromSp = versionCodeFromSp;
            KidsThreadUtil.executeMmkvSet(() -> SpUtil.getInstance("WorldPrefsFile").set(SP_APP_INSTALL_VERSION, finalVersionCodeFromSp), "updateInstallVersion");
        }
        installVersionCode = versionCodeFromSp;
        KidsLogUtil.d(KidsLogTag.DEBUG, "首次安装应用版本号：%s", versionCodeFromSp);
    }

    /**
     * Listeners notified on each foreground switch (count 0 to 1) and each time the count falls to
     * zero.
     */
    public interface ProcessStatusCallBack {
        void onProcessForeground();

        void onProcessBackground();
    }

    /**
     * No duplicate check: a callback added twice is notified twice, and each remove takes out one
     * occurrence.
     */
    private static final List<ProcessStatusCallBack> processStatusCallBackList = new ArrayList<>();

    public static void addProcessStatusCallBack(ProcessStatusCallBack callBack) {
        if (callBack != null) processStatusCallBackList.add(callBack);
    }

    public static void removeProcessStatusCallBack(ProcessStatusCallBack callBack) {
        if (callBack != null) processStatusCallBackList.remove(callBack);
    }

    private static long appStartTime;
    public static long getAppStartTime(){
        return appStartTime;
    }

    /**
     * 0 means no install version has been stored yet.
     */
    public static int getInstallVersionCodeFromSp() {
        return SpUtil.getInstance("WorldPrefsFile").get(SP_APP_INSTALL_VERSION, 0);
    }
}

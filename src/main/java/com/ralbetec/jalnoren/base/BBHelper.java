/*
 * Static store of application-wide state: the Application context, package and process names,
 * version details read from PackageManager, manifest meta-data, and debug flags read from system
 * properties. init fills the context, names and version info, and most other methods depend on it
 * having run, since they go through getAppContext or mPackageName; initDebugMode must follow once
 * the package name is known. Meta-data is held under a soft reference and reloaded from
 * PackageManager when it has been cleared. Foreground checks start from in-process trackers and,
 * when asked and the user has granted, also require an interactive screen and a foreground entry
 * in the running-process list. Graft getters return BBGraftManager's app info when present and
 * fall back to this app's own values otherwise.
 */
package com.ralbetec.jalnoren.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.manager.AppForegroundHelper;
import com.ralbetec.jalnoren.base.manager.DateWrapper;
import com.ralbetec.jalnoren.base.manager.ProcessForegroundHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.sp.CommonSpUtil;
import com.ralbetec.jalnoren.base.utils.ProcessHelper;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.graft.core.GraftSpManager;
import com.ralbetec.jalnoren.graft.core.GraftAppInfo;
import com.ralbetec.jalnoren.utils.AssetsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 项目内部的帮助类
 */
public class BBHelper {
    public static final String TAG = "BBHelper";

    /**
     * Cache for the manifest meta-data bundle; the garbage collector may clear a soft reference
     * under memory pressure, after which getAppMetaData fetches it again.
     */
    private static SoftReference<Bundle> mMetaDataReference;
    /**
     * 应用信息（版本和安装时间等）
     */
    private static BBAppInfo mAppInfo = new BBAppInfo();
    /**
     * 当前的进程名
     */
    private static String mProcessName;
    /**
     * 当前的包名
     */
    private static String mPackageName;
    /**
     * 是否处于调试模式中
     */
    private static boolean mDebug = false;
    /**
     * 是否处于开发者模式中
     */
    private static boolean isDeveloperMode = false;
    /**
     * 是否处于调试模式中
     */
    private static boolean isDebugMode = false;
    /**
     * 是否处于自动化，调试模式中
     */
    private static boolean isAutoDebugMode = false;
    /**
     * 调试模式标识, all 表示都有效
     */
    private static String mDebugMode;
    /**
     * 自动化所在的包名, all 表示都有效
     */
    private static String mAutoPackageName;

    /**
     * 用户的授予结果
     */
    private static int mUserGranted = 0;
    /**
     * 用户授予结果，表示成功
     */
    private static final int USER_GRANTED_RESULT_SUCCESS = 1;
    /**
     * 用户授予结果，表示失败
     */
    private static final int USER_GRANTED_RESULT_FAILED = -1;
    /**
     * 授予结果存储key
     */
    private static final String USER_GRANTED_RESULT = "bb_user_granted_result";
    /**
     * 案例id
     */
    private static final String META_KEY_CASE_NUMBER = "BB_CASE_NUMBER";
    /**
     * 自动化标识表示key
     */
    private static final String PROP_KEY_AUTO = "debug.jalnoren.auto";
    /**
     * 调试标识
     */
    private static final String PROP_KEY_DEBUG = "debug.jalnoren.app";

    /**
     * 当前App的Application Context
     */
    private static Application APP_CONTEXT;

    /**
     * 初始化相关标志
     */
    private static ReentrantLock initLock = new ReentrantLock();
    /**
     * 是否已经初始化
     */
    private static boolean hasInit = false;

    /**
     * Returns the cached bundle if it is still alive, otherwise loads it from PackageManager. It
     * returns null when there is no meta-data, no package manager, or any exception, for example
     * when init has not run and the context is null. A null result is not cached, so the next call
     * tries again.
     */
    public static Bundle getAppMetaData() {
        Bundle metaData = mMetaDataReference == null ? null : mMetaDataReference.get();
        if (metaData == null) {
            try {
                PackageManager systemPackageManager = getAppContext().getPackageManager();
                if (systemPackageManager == null) {
                    return null;
                }
                // Looks up by mPackageName, so init or setPackageName must have set it first.
                ApplicationInfo applicationInfo = systemPackageManager.getApplicationInfo(mPackageName, PackageManager.GET_META_DATA);
                metaData = applicationInfo.metaData;
                if (metaData == null) {
                    return metaData;
                }
                mMetaDataReference = new SoftReference<>(applicationInfo.metaData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return metaData;
    }

    public static String getCanWriteRootDir() {
        return getCanWriteRootDir(false);
    }

    /**
     * Each getMetaData overload returns the default when the bundle is missing; Bundle's typed
     * getters also return the default when the key is absent or holds a value of another type.
     */
    public static String getMetaData(String name, String defaultValue) {
        Bundle data = getAppMetaData();
        if (data != null) {
            return data.getString(name, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Bundle.getLong does not convert an Integer, so a manifest value stored as an int yields the
     * default here.
     */
    public static long getMetaData(String name, long defaultValue) {
        Bundle data = getAppMetaData();
        if (data != null) {
            return data.getLong(name, defaultValue);
        }
        return defaultValue;
    }

    public static int getMetaData(String name, int defaultValue) {
        Bundle data = getAppMetaData();
        if (data != null) {
            return data.getInt(name, defaultValue);
        }
        return defaultValue;
    }

    public static float getMetaData(String name, float defaultValue) {
        Bundle data = getAppMetaData();
        if (data != null) {
            return data.getFloat(name, defaultValue);
        }
        return defaultValue;
    }

    public static boolean getMetaData(String name, boolean defaultValue) {
        Bundle data = getAppMetaData();
        if (data != null) {
            return data.getBoolean(name, defaultValue);
        }
        return defaultValue;
    }

    public static double getMetaData(String name, double defaultValue) {
        Bundle data = getAppMetaData();
        if (data != null) {
            return data.getDouble(name, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Returns the same object as getApplication, typed as Context; it is null until init runs.
     */
    public static Context getAppContext() {
        return APP_CONTEXT;
    }

    public static BBAppInfo getAppInfo() {
        return mAppInfo;
    }

    public static Application getApplication() {
        return APP_CONTEXT;
    }

    /**
     * Value of the BB_CASE_NUMBER meta-data key as read in initAppInfo; null when the key is
     * absent or init has not run.
     */
    public static String getCaseNumber() {
        return getAppInfo().getCaseNumber();
    }

    public static Activity getCurActivity() {
        return ProcessForegroundHelper.getInstance().getCurActivity();
    }

    private static String getCurrentProcessName() {
        return ProcessHelper.getCurrentProcessName(getAppContext());
    }

    public static String getDebugMode() {
        return mDebugMode;
    }

    public static String getPackageName() {
        return mPackageName;
    }

    public static String getProcessName() {
        return mProcessName;
    }

    /**
     * Runs the getprop command and returns the first line of its output, or null if the output is
     * empty or the command can't be started; the finally block closes the reader on the error path
     * too.
     */
    public static String getProp(String key) {
        String prop;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            prop = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return prop;
    }

    public static String getRootFilePath() {
        return getAppContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Frame 0 is this method itself, so depth 0 gives the caller's file. Example:
     * "MainActivity.java" becomes "MainActivity". A short stack, a null file name, or a name with
     * no dot (substring(0, -1) throws) all end in null.
     */
    public static String getStackClassName(int depth) {
        try {
            String fileName = new Throwable().getStackTrace()[1 + depth].getFileName();
            return fileName.substring(0, fileName.lastIndexOf("."));
        } catch (Exception e) {
        }
        return null;
    }

    public static int getVersionCode() {
        return getAppInfo().getVersionCode();
    }

    public static String getVersionName() {
        return getAppInfo().getVersionName();
    }

    /**
     * The names are filled only when empty, so values set earlier through setProcessName or
     * setPackageName are kept. The package name must be in place before initAppInfo, which queries
     * by it.
     */
    public static void init(Application application) {
        APP_CONTEXT = application;
        //初始化当前的进程名
        if (TextUtils.isEmpty(mProcessName)) {
            mProcessName = getCurrentProcessName();
        }
        //初始化当前的包名
        if (TextUtils.isEmpty(mPackageName)) {
            mPackageName = getAppContext().getPackageName();
        }
        //初始化应用信息
        initAppInfo();
    }

    private static void initAppInfo() {
        try {
            // On NameNotFoundException mAppInfo keeps its earlier values and the case number is
            // not read.
            PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(mPackageName, 0);
            mAppInfo.setVersionName(packageInfo.versionName);
            mAppInfo.setVersionCode(packageInfo.versionCode);
            mAppInfo.setFirstInstallTime(packageInfo.firstInstallTime);
            mAppInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
            //Meta 信息
            String caseNumber = getMetaData(META_KEY_CASE_NUMBER, null);
            mAppInfo.setCaseNumber(caseNumber);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads two system properties. Example: if debug.jalnoren.app equals this package,
     * isDeveloperMode becomes true and the isDebugMode field false, yet isDebugMode() still
     * returns true because it ORs in developer mode. A value of "log" sets neither flag and only
     * affects printLog.
     */
    public static void initDebugMode() {
        mDebugMode = getProp(PROP_KEY_DEBUG);
        mAutoPackageName = getProp(PROP_KEY_AUTO);

        //如果是 all 或者和自己的包名一致，那么全局
        isDeveloperMode = TextUtils.equals(mDebugMode, "all") || TextUtils.equals(mDebugMode, getPackageName());
        isDebugMode = TextUtils.equals(mDebugMode, "debug");
        isAutoDebugMode = TextUtils.equals(mAutoPackageName, "all") || TextUtils.equals(mAutoPackageName, getPackageName());

    }

    /**
     * Compares the names only, with no graft check, unlike isMainProcess.
     */
    public static boolean isAppMaiProcess() {
        //判断当前进程是否是主进程
        if (TextUtils.equals(getPackageName(), getProcessName())) {
            return true;
        }
        return false;
    }

    /**
     * 判断App是否处于前台
     */
    public static boolean isAppOnForeground() {
        return isAppOnForeground(false);
    }

    /**
     * True for a debug build or when either property-driven mode is on; printStackTrace throws in
     * that case.
     */
    public static boolean isDebug() {
        return isDebugApp() || isDebugMode();
    }

    public static boolean isDebugApp() {
        return mDebug;
    }

    public static boolean isDebugMode() {
        return isDeveloperMode() || isDebugMode;
    }

    /**
     * True only if the app's external files directory exists and is both readable and writable;
     * any throwable counts as false.
     */
    public static boolean isExternalFilesDirCanWrite() {
        try {
            File dir = getAppContext().getExternalFilesDir(null);
            if (dir != null && dir.canRead() && dir.canWrite()) {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Same test for the shared external storage root, used first by getCanWriteRootDir.
     */
    public static boolean isExternalStorageDirCanWrite() {
        try {
            File dir = Environment.getExternalStorageDirectory();
            if (dir != null && dir.canRead() && dir.canWrite()) {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * True when the names match or the graft manager reports a main process; any exception is
     * treated as the main process.
     */
    public static boolean isMainProcess() {
        try {
            //判断当前进程是否是主进程
            if (TextUtils.equals(getPackageName(), getProcessName())) {
                return true;
            }
            if (BBGraftManager.getInstance().isMainProcess(null)) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Defers to the graft manager when graft is enabled for the given name, otherwise compares
     * package and process names; an exception also yields true.
     */
    public static boolean isMainProcess(String processName) {
        try {
            if (BBGraftManager.getInstance().enable(processName)) {
                return BBGraftManager.getInstance().isMainProcess(null);
            }
            return TextUtils.equals(getPackageName(), getProcessName());
        } catch (Exception e) {
        }
        return true;
    }

    public static boolean isAutoDebugMode() {
        return isAutoDebugMode;
    }

    /**
     * 进程是否在前台
     */
    public static boolean isProcessOnForeground() {
        return isProcessOnForeground(false);
    }

    /**
     * Forwards to AssetsUtil and swallows any exception so a low-memory callback can't crash the
     * app.
     */
    public static void onLowMemory() {
        try {
            AssetsUtil.onLowMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印调用栈信息：调试模式下有问题会抛出异常
     *
     * @param t 错误信息
     */
    public static void printStackTrace(Throwable t) {
        // Null is ignored; in debug the original throwable is kept as the cause of the
        // RuntimeException.
        if (t == null) {
            return;
        }
        if (BBHelper.isDebug()) {
            throw new RuntimeException(t);
        } else {
            t.printStackTrace();
        }
    }

    public static boolean printLog() {
        // Also true when the debug property is "log", which turns on no other debug behaviour.
        return isDebug() || TextUtils.equals(mDebugMode, "log");
    }

    public static void setDebug(boolean debug) {
        mDebug = debug;
    }

    public static void setNetTime(long time) {
        DateWrapper.getInstance().setNetRealTime(time);
    }

    public static void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public static void setProcessName(String mProcessName) {
        BBHelper.mProcessName = mProcessName;
    }

    /**
     * Stored in memory and in preferences so userGranted can recover it after a restart.
     */
    public static void setUserGranted(boolean success) {
        if (success) {
            mUserGranted = USER_GRANTED_RESULT_SUCCESS;
            CommonSpUtil.get().putInt(USER_GRANTED_RESULT, USER_GRANTED_RESULT_SUCCESS);
        } else {
            mUserGranted = USER_GRANTED_RESULT_FAILED;
            CommonSpUtil.get().putInt(USER_GRANTED_RESULT, USER_GRANTED_RESULT_FAILED);
        }
    }

    public static void startActivity(Context packageContext, Intent intent) {
        packageContext.startActivity(intent);
    }

    public static void startActivity(Intent intent) {
        BBHelper.getAppContext().startActivity(intent);
    }

    /**
     * 0 means not yet loaded, so preferences are read at most until a non-zero value is stored;
     * only 1 counts as granted, so -1 and a missing preference (0) both return false.
     */
    private static boolean userGranted() {
        if (mUserGranted == 0) {
            mUserGranted = CommonSpUtil.get().getInt(USER_GRANTED_RESULT, 0);
        }
        return mUserGranted > 0;
    }

    /**
     * An empty graftType is replaced by the stored graft type when graft is enabled in an
     * available process. Example: with graft enabled for type "a" the result is filesDir + "/a";
     * if graft is not enabled for the type, the plain files directory is returned.
     */
    public static String getGraftRootFilePath(String graftType) {
        String rootFilePath;
        if (BBGraftManager.getInstance().enable() && TextUtils.isEmpty(graftType) && BBGraftManager.isAvailableProcess()) {
            graftType = GraftSpManager.getGraftType();
        }
        rootFilePath = getRootFilePath();
        if (!BBGraftManager.getInstance().enable(graftType)) {
            return rootFilePath;
        }
        return rootFilePath + File.separator + graftType;
    }

    /**
     * 获取可读可写的根目录
     *
     * @param realPackageDirs 是否使用真实的包名目录
     * @return 可读可写的文件根目录
     */
    public static String getCanWriteRootDir(boolean realPackageDirs) {
        // Tries the external storage root first, then the app's external files directory, then
        // internal files; each result ends with a separator. realPackageDirs adds a fixed
        // "com.ralbetec.jalnoren" folder above the package folder.
        String dir = null;

        if (isExternalStorageDirCanWrite()) {
            if (realPackageDirs) {
                dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.ralbetec.jalnoren" + File.separator + getPackageName() + File.separator;
            } else {
                dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + File.separator;
            }
        } else if (isExternalFilesDirCanWrite()) {
            dir = getAppContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;
        } else {
            dir = getAppContext().getFilesDir().getAbsolutePath() + File.separator;
        }
        return dir;
    }

    /**
     * 判断App是否处于前台
     *
     * @param checkRealForeground 是否需要检测真实的前台，默认为 false
     */
    public static boolean isAppOnForeground(boolean checkRealForeground) {
        // A tracker that reports background returns false at once. With checkRealForeground and a
        // granted user, the screen must also be interactive and some listed process must be at
        // IMPORTANCE_FOREGROUND; the loop accepts any listed process. Any throwable falls back to
        // the tracker's answer.
        try {
            boolean isAppOnForeground = AppForegroundHelper.getInstance().isAppOnForeground();
            if (!isAppOnForeground) {
                return false;
            }
            //授权检测
            if (checkRealForeground && userGranted()) {
                Context applicationContext = getAppContext();
                ActivityManager activityManager = (ActivityManager) applicationContext.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager == null) {
                    return false;
                }
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses == null) {
                    return false;
                }
                PowerManager powerManager = (PowerManager) applicationContext.getSystemService(Context.POWER_SERVICE);
                if (powerManager == null) {
                    return false;
                }
                //判断屏幕状态
                if (!powerManager.isInteractive()) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        LogUtil.e("AppOnForeground：" + appProcess.processName);
                        return true;
                    }
                }
                return false;
            } else {
                return AppForegroundHelper.getInstance().isAppOnForeground();
            }
        } catch (Throwable throwable) {
            //处理下崩溃的情况，交由另一个逻辑进行处理
            throwable.printStackTrace();
        }
        return AppForegroundHelper.getInstance().isAppOnForeground();
    }

    /**
     * 进程是否在前台
     *
     * @param checkRealForeground 是否需要检测真实的前台，默认为 false
     */
    public static boolean isProcessOnForeground(boolean checkRealForeground) {
        //判断进程是否在用户可见的界面中
        boolean processOnForeground = ProcessForegroundHelper.getInstance().isProcessOnForeground();
        // Unlike the app check, the loop below needs an entry whose name equals this process's
        // name; only Exception is caught here, not every Throwable.
        if (!processOnForeground) {
            return false;
        }
        try {
            if (checkRealForeground && userGranted()) {
                Context applicationContext = getAppContext();
                ActivityManager activityManager = (ActivityManager) applicationContext.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager == null) {
                    return false;
                }
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses == null) {
                    return false;
                }
                PowerManager powerManager = (PowerManager) applicationContext.getSystemService(Context.POWER_SERVICE);
                if (powerManager == null) {
                    return false;
                }
                //判断屏幕状态
                if (!powerManager.isInteractive()) {
                    return false;
                }
                String processName = getProcessName();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(processName)
                            && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            } else {
                return ProcessForegroundHelper.getInstance().isProcessOnForeground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ProcessForegroundHelper.getInstance().isProcessOnForeground();
    }

    public static boolean isDeveloperMode() {
        return isDeveloperMode;
    }

    // Graft ids are kept as text; a missing or non-numeric id reads as 0.
    private static int parseId(String id) {
        try {
            // trim lets " 42 " parse as 42; a value beyond the int range also throws
            // NumberFormatException and reads as 0.
            return id == null ? 0 : Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * With no graft app info both ids read as 0, whereas the name and version getters below fall
     * back to this app's own values.
     */
    public static int getGraftProductId() {
        GraftAppInfo appInfo = BBGraftManager.getInstance().getAppInfo();
        if (appInfo != null) {
            return parseId(appInfo.productId);
        }
        return 0;
    }

    public static int getGraftProjectId() {
        GraftAppInfo appInfo = BBGraftManager.getInstance().getAppInfo();
        if (appInfo != null) {
            return parseId(appInfo.projectId);
        }
        return 0;
    }

    public static String getGraftPackageName() {
        GraftAppInfo appInfo = BBGraftManager.getInstance().getAppInfo();
        if (appInfo != null) {
            return appInfo.packageName;
        }
        return getPackageName();
    }

    public static String getGraftVersionName() {
        GraftAppInfo appInfo = BBGraftManager.getInstance().getAppInfo();
        if (appInfo != null) {
            return appInfo.versionName;
        }
        return getVersionName();
    }

    public static int getGraftVersionCode() {
        GraftAppInfo appInfo = BBGraftManager.getInstance().getAppInfo();
        if (appInfo != null) {
            return appInfo.versionCode;
        }
        return getVersionCode();
    }
}

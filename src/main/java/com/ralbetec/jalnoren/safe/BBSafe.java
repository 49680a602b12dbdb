/*
 * Static entry points for device and runtime checks. The class offers a debug-gated startup that
 * runs an anti-debug task on a background thread, a follow-up step after privacy consent, and
 * one-shot queries for root, hooking, debugging, emulator or virtual environments, port use,
 * signature, battery, brightness, SIM and the newest modification time under some app data
 * folders. Most checks delegate to the SecurityCheckUtil singleton or to EnvironmentChecker, and
 * several catch exceptions and return a fixed fallback instead of throwing. initAfterAgreePrivacy
 * goes further only once AntiDebugGuard.config is non-null; otherwise it logs a request to call
 * init first.
 */
package com.ralbetec.jalnoren.safe;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.Log;

import com.ralbetec.jalnoren.safe.internal.AntiDebugGuard;
import com.ralbetec.jalnoren.safe.internal.AntiDebugInitTask;
import com.ralbetec.jalnoren.safe.internal.EmulatorChecker;
import com.ralbetec.jalnoren.safe.internal.EnvironmentChecker;
import com.ralbetec.jalnoren.safe.internal.PortCheckTask;
import com.ralbetec.jalnoren.safe.internal.SafeLog;
import com.ralbetec.jalnoren.safe.internal.SecurityCheckUtil;

import java.net.UnknownHostException;

/**
 * 安全检测库
 *
 */

public class BBSafe {
    /**
     * 初始化
     *
     * @param context 上下文
     * @param config  安全库配置
     */
    public static void init(final Context context, final SafeConfig config) {
        // The logging switch is set before the early return, so it takes effect even when
        // anti-debug is disabled.
        SafeLog.enabled = config.isDebug();

        if (config.isDisableAntiDebug()) {
            Log.e("JalnoRenSafe", "isDisableAntiDebug = true，不初始化SDK！");
            return;
        } else {
            // The task runs on a new unnamed thread so init returns at once; its outcome is not
            // awaited here.
            Thread thread = new Thread(new AntiDebugInitTask(context, config));
            thread.start();
        }
    }

    /**
     * 检查敏感库是否被加载
     *
     * @param libName 库名称
     * @return true-是，false-否
     */
    public static boolean checkHasLoadSO(String libName) {
        return SecurityCheckUtil.getSingleInstance().hasReadProcMaps(libName);
    }

    /**
     * 检查进程是否被 Java 调试
     *
     * @return true-是，false-否
     */
    public static boolean checkIsBeingTracedByJava() {
        return SecurityCheckUtil.getSingleInstance().readProcStatus();
    }

    /**
     * 检查设备是否在充电中
     *
     * @param context 上下文
     * @return true-是，false-否
     */
    public static boolean checkIsCharging(Context context) {
        // Registering a null receiver returns the sticky battery broadcast without leaving a
        // listener registered.
        Intent batteryStatus = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // EXTRA_PLUGGED is 0 on battery power; a missing extra yields -1, which this
            // comparison also counts as charging.
            return status != 0;
        } else {
            return false;
        }
    }

    /**
     * 检查是否调试版本或已连接调试器
     *
     * @param context 上下文
     * @return true-是，false-否
     */
    public static boolean checkIsDebug(Context context) {
        // The || short-circuits: if the build is debuggable, the debugger-connected check is never
        // run.
        return SecurityCheckUtil.getSingleInstance().checkIsDebugVersion(context) ||
                SecurityCheckUtil.getSingleInstance().checkIsDebuggerConnected();
    }

    /**
     * 检查 Host 的端口号是否被占用
     *
     * @param host 主机地址
     * @param port 端口号
     * @return true-是，false-否
     */
    public static boolean checkIsPortUsing(String host, int port) {
        // The value starts as true, so an unresolvable host reports the port as in use after its
        // stack trace is printed.
        boolean isPortUsing = true;
        try {
            isPortUsing = SecurityCheckUtil.getSingleInstance().isPortUsing(host, port);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return isPortUsing;
    }

    /**
     * 检查设备是否已 ROOT
     *
     * @return true-是，false-否
     */
    public static boolean checkIsRoot() {
        return SecurityCheckUtil.getSingleInstance().isRoot();
    }

    /**
     * 检查是否运行在模拟器
     *
     * @param context  上下文
     * @param callback 回调
     * @return true-是，false-否
     */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        // Any exception thrown by the emulator check is printed and the method falls back to
        // false.
        boolean isRunning = false;
        try {
            isRunning = EmulatorChecker.isRunningInEmulator(context, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRunning;
    }

    /**
     * 检查是否运行在虚拟环境中
     *
     * @param host     主机地址
     * @param callback 回调
     * @return true-是，false-否
     */
    public static boolean checkIsRunningInVirtualApk(String host, VirtualCheckCallback callback) {
        // The host and callback are passed straight through to EnvironmentChecker's
        // socket-occupancy test.
        return EnvironmentChecker.checkSocketOccupied(host, callback);
    }

    /**
     * 检查 Xposed 是否存在
     *
     * @return true-是，false-否
     */
    public static boolean checkIsXposedExist() {
        return SecurityCheckUtil.getSingleInstance().isXposedExistByThrow();
    }

    /**
     * 检查应用签名
     *
     * @param context 上下文
     * @return 应用签名
     */
    public static String checkSignature(Context context) {
        return SecurityCheckUtil.getSingleInstance().getSignature(context);
    }

    /**
     * 检查 Xposed 是否存在并尝试关闭它
     *
     * @return true-是，false-否
     */
    public static boolean checkXposedExistAndDisableIt() {
        return SecurityCheckUtil.getSingleInstance().tryShutdownXposed();
    }

    /**
     * 获取支付宝最后修改时间
     *
     * @param context 上下文
     * @return 最后修改的时间
     */
    public static long getAliLastModified(Context context) {
        // The three last-modified queries differ only in the folder path they hand to the same
        // EnvironmentChecker lookup.
        return EnvironmentChecker.getLatestModifiedTime(context,
                "/Android/data/com.eg.android.AlipayGphone/cache");
    }

    /**
     * 获取设备电量
     *
     * @param context 上下文
     * @return 电量
     */
    public static int getBatteryLevel(Context context) {
        return EnvironmentChecker.getBatteryLevel(context);
    }

    /**
     * 查看手机屏幕亮度
     *
     * @param context 上下文
     * @return 屏幕亮度
     */
    public static int getBrightness(Context context) {
        // -1 is returned when the brightness setting cannot be found; otherwise the raw stored
        // system value is returned.
        int brightness = -1;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * 获取 QQ 最后修改时间
     *
     * @param context 上下文
     * @return 最后修改的时间
     */
    public static long getQQLastModified(Context context) {
        return EnvironmentChecker.getLatestModifiedTime(context,
                "/Android/data/com.tencent.mobileqq/files");
    }

    /**
     * 获取微信最后修改时间
     *
     * @param context 上下文
     * @return 最后修改的时间
     */
    public static long getWxLastModified(Context context) {
        return EnvironmentChecker.getLatestModifiedTime(context,
                "/Android/data/com.tencent.mm/MicroMsg");
    }

    /**
     * 查询是否存在指定权限
     *
     * @param context    上下文
     * @param permission 权限
     * @return true-是，false-否
     */
    public static boolean hasPermission(Context context, String permission) {
        return EnvironmentChecker.hasPermission(context, permission);
    }

    /**
     * 查看手机是否有SIM卡
     *
     * @param context 上下文
     * @return true-有，false-无
     */
    public static boolean hasSimCard(Context context) {
        return EnvironmentChecker.isSimReady(context);
    }

    /**
     * 同意隐私协议后执行该方法,检测反调试
     */
    public static void initAfterAgreePrivacy(final Context context) {
        // A null config leaves only a log line; no thread is started.
        if (AntiDebugGuard.config == null) {
            Log.e("JalnoRenSafe", "init first");
        } else {
            Log.e("JalnoRenSafe", "AntiDebug initAfterAgreePrivacy isDisableAntiDebug:" + AntiDebugGuard.config.isDisableAntiDebug() + " " +
                    "DISABLE_ANTI_DEBUG:" + AntiDebugGuard.DISABLE_ANTI_DEBUG + " FORCE_ANTI_DEBUG:" + AntiDebugGuard.FORCE_ANTI_DEBUG);
            // && binds tighter than ||, so the check starts when neither the config nor
            // DISABLE_ANTI_DEBUG disables it, or whenever FORCE_ANTI_DEBUG is set; e.g. a config
            // that disables anti-debug plus FORCE_ANTI_DEBUG still starts it.
            if (!AntiDebugGuard.config.isDisableAntiDebug() && !AntiDebugGuard.DISABLE_ANTI_DEBUG || AntiDebugGuard.FORCE_ANTI_DEBUG) {
                Log.e("JalnoRenSafe", "AntiDebug initAfterAgreePrivacy enter");
                // A named thread runs PortCheckTask in the background, and the caller does not
                // wait for it to finish.
                Thread thread = new Thread(new PortCheckTask(context), "SafeGuardThread2");
                thread.start();
            }
        }

    }

}

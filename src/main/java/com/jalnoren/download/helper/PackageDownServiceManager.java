/*
 * Static switch that starts and stops the download foreground service, but only below Android 12
 * and only for keys that pass the SDK check. startService cancels a pending stop and starts the
 * service if needed. stopService schedules a stop 5 seconds later, which then waits for the main
 * queue to be idle. onDownloadFinish either schedules that stop when the app is in front, or posts
 * the finish event so the running service updates its notification. serviceStarted records that a
 * start was requested and gates stopService.
 */
package com.jalnoren.download.helper;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ServiceUtils;

public class PackageDownServiceManager {
    /**
     * Bound to the main looper, so stopFileUploadRun runs on the main thread and Looper.myQueue()
     * inside it is the main queue.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static boolean serviceStarted = false;


    /**
     * Instead of stopping at once, it queues a one-shot idle handler (false means run once), so
     * the stop waits until pending main-thread work is done.
     */
    static Runnable stopFileUploadRun = () -> Looper.myQueue().addIdleHandler(() -> {
        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载服务】开始停止服务");
        if (ServiceUtils.isServiceRunning(PackageDownForegroundService.class)) {
            Intent gameDownForegroundService1 = new Intent(BBModuleManager.getContext(), PackageDownForegroundService.class);
            BBModuleManager.getContext().stopService(gameDownForegroundService1);
        }
        return false;
    });

    /**
     * 下载完成
     */
    public static void onDownloadFinish(String key) {
        // A key containing the decimal SDK level is skipped; for example, on SDK 29 the key "a29b"
        // returns here.
        if (!TextUtils.isEmpty(key)) {
            if (key.contains("" + Build.VERSION.SDK_INT)) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //Android 12 及以上不使用前台服务
            return;
        }
        boolean isServiceRunning = ServiceUtils.isServiceRunning(PackageDownForegroundService.class);
        // There are three cases: in front with the service running, schedule a delayed stop;
        // service not running, do nothing; in the background with it running, let the service show
        // the finished state.
        if (KidsAppUtil.isMainOnForeground() && isServiceRunning) {
            //在前台
            KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载服务】【在前台】延时停止服务");
            stopService();
        } else if (!isServiceRunning) {
            KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载服务】下载服务不存在不用更新完成状态");
        } else {
            //在后台--服务还在，直接给前台服务返回事件，内部处理
            //更新通知栏信息
            KidsRxBus.post(KidsEvent.GAME_DOWNLOAD_FINISH);
        }
    }

    /**
     * 启动服务
     */
    public static void startService(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.contains("" + Build.VERSION.SDK_INT)) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //Android 12 及以上不使用前台服务
            return;
        }
        // This cancels a stop still waiting in its 5-second delay, so a download that starts
        // within that window keeps the service.
        mHandler.removeCallbacks(stopFileUploadRun);
        if (ServiceUtils.isServiceRunning(PackageDownForegroundService.class)) {
            // The flag is set even when the service is already running, so a later stopService can
            // still act.
            serviceStarted = true;
            return;
        }
        Intent gameDownForegroundService = new Intent(BBModuleManager.getContext(), PackageDownForegroundService.class);
        ContextCompat.startForegroundService(BBModuleManager.getContext(), gameDownForegroundService);
        serviceStarted = true;
    }

    /**
     * 停止服务
     */
    public static void stopService() {
        // Both conditions are needed; clearing the flag makes repeated calls schedule only one
        // stop until startService runs again.
        if (serviceStarted && ServiceUtils.isServiceRunning(PackageDownForegroundService.class)) {
            //如果定时任务在就，移除掉
            mHandler.removeCallbacks(stopFileUploadRun);
            //再继续开启;
            mHandler.postDelayed(stopFileUploadRun, 5000);
            serviceStarted = false;
        }
    }
}

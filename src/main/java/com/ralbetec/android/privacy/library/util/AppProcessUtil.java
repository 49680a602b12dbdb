/*
 * Finds the current process name. On Android P and above it asks the platform. Below that it scans
 * running processes for this pid, then falls back to the package name.
 */
package com.ralbetec.android.privacy.library.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public final class AppProcessUtil {

    private AppProcessUtil() {
    }

    public static String getCurrentProcessName(Context context) {
        // Application.getProcessName exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Reached when the activity service or process list is missing or no entry has this pid;
        // the main process is named after the package by default.
        return context.getPackageName();
    }
}

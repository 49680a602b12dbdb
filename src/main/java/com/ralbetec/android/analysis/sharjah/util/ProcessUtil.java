package com.ralbetec.android.analysis.sharjah.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * True when this process's name is the package name (the app's main process).
     */
    public static boolean isAppMainProcess(Context context) {
        // A null context never counts as the main process.
        if (context == null) {
            return false;
        }
        String processName = getCurrentProcessName(context);
        // A name that can't be found counts as the main process, so main-process work still runs.
        return processName == null || processName.equals(context.getPackageName());
    }

    /**
     * Looks for this pid among the running processes; null when there is no ActivityManager, no
     * list, or no match.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}

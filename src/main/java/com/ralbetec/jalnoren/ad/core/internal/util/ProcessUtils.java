/*
 * Finds the current process name and compares it to the package name to tell the app's main
 * process from its other processes.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {

    public static String getProcessName(Context context) {
        String name = Application.getProcessName();
        // When the static lookup gives null, the list of running processes is scanned for this
        // pid.
        if (name != null || context == null) return name;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return null;
    }

    /** True in the app's main process (or when the process name cannot be told). */
    public static boolean isMainProcess(Context context) {
        // An unknown context or process name counts as the main process, so main-process work
        // still runs.
        if (context == null) return true;
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }
}

/*
 * Reads facts about this and other installed apps through the package and activity managers, using
 * the context from Utils.getApp().
 */
package com.ralbetec.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    public static int getAppVersionCode() {
        try {
            Context app = Utils.getApp();
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // On API 28 and above the long version code is narrowed to int, which keeps only its
            // low 32 bits. -1 means this app's own package could not be found.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) pi.getLongVersionCode() : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // A package that is installed but disabled counts as not installed.
            return Utils.getApp().getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppForeground() {
        return !isAppIsInBackground(Utils.getApp());
    }

    /**
     * Returns false only when a foreground-importance process lists this package. A missing
     * activity manager or process list counts as background.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String pkg : info.pkgList) {
                    if (pkg.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}

package com.jalnoren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.color.app.C;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.helper.BBHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Other apps on the device: installed or downloaded, launch, uninstall, browser; and which kind of
 * build this app is.
 */
public class ApkUtil {
    /** Taps closer together than this are dropped by clickLock. */
    private static final long CLICK_LOCK_TIME = 1000;

    private static Context context() {
        return BBHelper.getAppContext();
    }

    public static boolean isInternationalApp() {
        return ColoringProjectUtil.isInternationalApp();
    }

    /** A domestic channel's package shown to a user outside zh-CN gets the international behaviour. */
    public static boolean isDomesticChannelInternationalApp() {
        if (ColoringProjectUtil.isInternationalApp()) {
            return false;
        }
        Locale locale = Locale.getDefault();
        // Only language zh with country CN counts as domestic. zh-TW or en-CN both give true here.
        return !("zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry()));
    }

    /** True on the first run after a fresh install (not after an update). */
    public static boolean isFirstInstall() {
        return KidsAppUtil.isNewInstallUser();
    }

    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 checks presence only. A missing package throws NameNotFoundException, which
            // gives false.
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Keys are the given names, so a name listed twice appears once. A null list throws.
     */
    public static Map<String, Boolean> isInstalleds(List<String> packageNames) {
        Map<String, Boolean> result = new HashMap<>();
        for (String name : packageNames) {
            result.put(name, isInstalled(name));
        }
        return result;
    }

    /**
     * 0 when the package is not installed or the lookup fails for any reason.
     */
    public static int getApkVersionCode(String packageName) {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static File getApkFile(String appKey) {
        // The path is the appKey plus the apk suffix in the apk folder, whether or not the file
        // exists.
        return new File(C.Path.APK_PATH, appKey + C.FileSuffixName.APK);
    }

    /** The app's apk has been downloaded into the apk folder. */
    public static boolean isDownloaded(String appKey) {
        return !TextUtils.isEmpty(appKey) && getApkFile(appKey).exists();
    }

    public static Map<String, Boolean> isDownloadeds(List<String> appKeys) {
        Map<String, Boolean> result = new HashMap<>();
        for (String key : appKeys) {
            result.put(key, isDownloaded(key));
        }
        return result;
    }

    /**
     * Starts the app's launcher screen; isCleanup starts it as a fresh task.
     */
    public static boolean launchApp(String packageName, boolean isCleanup) {
        return launchSuperAppWithParams(packageName, null, isCleanup);
    }

    /** Starts the app with the params text as the "params" extra. */
    public static boolean launchSuperAppWithParams(String packageName, String params) {
        return launchSuperAppWithParams(packageName, params, false);
    }

    private static boolean launchSuperAppWithParams(String packageName, String params, boolean isCleanup) {
        try {
            // Null when the package is missing or has no launcher activity. Then the method
            // returns false and starts nothing.
            Intent intent = context().getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            // NEW_TASK is needed because the app context, not an activity, starts it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isCleanup) {
                // CLEAR_TASK works only together with NEW_TASK and clears the target's existing
                // task first.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            if (params != null) {
                intent.putExtra("params", params);
            }
            context().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void uninstallApp(String packageName) {
        // The system uninstall screen asks the user to confirm. This returns before the user
        // answers.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    /** Opens the url in a browser; flags are added to the intent. */
    public static boolean openBrowser(String url, int flags) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is always added because the app context starts the activity. A malformed
            // url or no browser gives false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
            context().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** True when the tap comes too soon after the last one recorded in AppUtil. */
    public static boolean clickLock(long current) {
        // abs makes a clock set backwards count as well. E.g. with a last time of 5000, current
        // 5600 gives true and 6000 gives false. This call does not record current.
        return Math.abs(current - AppUtil.getDefault().getLastTime()) < CLICK_LOCK_TIME;
    }

    public static void showContinueCancelDialog(Activity activity, int iconId, String title, String message,
                                                DialogInterface.OnClickListener continueListener,
                                                DialogInterface.OnClickListener cancelListener) {
        // No dialog is shown on a missing or finishing activity, since it could not hold a window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog cannot be cancelled, so back or an outside tap never closes it. One of the
        // two buttons must be pressed, and a null listener just closes the dialog.
        new AlertDialog.Builder(activity)
                .setIcon(iconId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, continueListener)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .setCancelable(false)
                .show();
    }
}

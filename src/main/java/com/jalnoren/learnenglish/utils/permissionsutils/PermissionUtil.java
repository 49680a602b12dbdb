/*
 * Checks whether a runtime permission is granted and opens this app's system settings page, both
 * through the context that BBModuleManager gives.
 */
package com.jalnoren.learnenglish.utils.permissionsutils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.ralbetec.android.base.BBModuleManager;

/**
 * 权限检查
 */
public class PermissionUtil {

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(BBModuleManager.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开本应用的系统权限设置页
     */
    public static void jumpToPermissionPage() {
        // The package URI names this app, so the settings screen opens on this app's own details
        // page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", BBModuleManager.getContext().getPackageName(), null));
        // An activity started from a context that isn't an activity needs NEW_TASK, so this flag
        // lets the call work with whatever context is given.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BBModuleManager.getContext().startActivity(intent);
    }
}

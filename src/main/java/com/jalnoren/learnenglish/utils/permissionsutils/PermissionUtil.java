package com.jalnoren.learnenglish.utils.permissionsutils;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ralbetec.android.base.BBModuleManager;

/**
 * 权限检查
 */
public class PermissionUtil {

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(BBModuleManager.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}

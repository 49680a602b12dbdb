/*
 * Checks runtime permissions against their current grant state; the shown code displays no system
 * prompt. Group names are expanded into member permissions both when building a request and when
 * testing grants. request() then splits the collected permissions into granted and denied lists
 * and notifies whichever callbacks are set.
 */
package com.ralbetec.android.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 权限检查: request() 按当前授权状态回调, 已授权走 onGranted, 否则走 onDenied。
 */
public final class PermissionUtils {

    /**
     * Insertion-ordered set, so a permission named twice, or reached both directly and through a
     * group, is checked once, in first-seen order.
     */
    private final Set<String> permissions = new LinkedHashSet<>();
    private SimpleCallback simpleCallback;
    private FullCallback fullCallback;

    private PermissionUtils(String... permissions) {
        for (String p : permissions) {
            Collections.addAll(this.permissions, expand(p));
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String... permissions) {
        for (String p : permissions) {
            for (String one : expand(p)) {
                // Returns false at the first permission that is not granted. An empty argument
                // list returns true.
                if (ContextCompat.checkSelfPermission(Utils.getApp(), one) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String[] expand(String permission) {
        // Only these three group names are expanded. Any other string, including any other group
        // name, is checked as a single permission.
        switch (permission) {
            case "android.permission-group.CAMERA":
                return new String[]{Manifest.permission.CAMERA};
            case "android.permission-group.STORAGE":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "android.permission-group.MICROPHONE":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            default:
                return new String[]{permission};
        }
    }

    /**
     * Each setter replaces the earlier callback of its kind. Both kinds may be set, and both are
     * notified.
     */
    public PermissionUtils callback(SimpleCallback callback) {
        this.simpleCallback = callback;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.fullCallback = callback;
        return this;
    }

    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            // Entries are already expanded, so each isGranted call here checks one permission.
            if (isGranted(p)) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (simpleCallback != null) {
            // All-or-nothing: one denied permission sends the simple callback to onDenied.
            if (denied.isEmpty()) {
                simpleCallback.onGranted();
            } else {
                simpleCallback.onDenied();
            }
        }
        if (fullCallback != null) {
            if (denied.isEmpty()) {
                fullCallback.onGranted(granted);
            } else {
                // deniedForever is always a new empty list here; only the denied list carries
                // entries.
                fullCallback.onDenied(new ArrayList<>(), denied);
            }
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface FullCallback {
        void onGranted(List<String> granted);

        void onDenied(List<String> deniedForever, List<String> denied);
    }
}

/*
 * Receives one call per permission name, success or cancel, as dispatched by
 * RequestPermissionResultManager.
 */
package com.jalnoren.learnenglish.utils.permissionsutils;

/**
 * Des:请求权限的结果
 */
public interface RequestPermissionListener {
    void success(String permission);

    void cancel(String permission);
}

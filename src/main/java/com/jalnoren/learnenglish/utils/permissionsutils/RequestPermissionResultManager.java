/*
 * Process-wide singleton that fans permission results out to registered listeners. Once the host
 * Activity passes in the requested names, each name is checked again with
 * PermissionUtil.hasPermission, and every listener gets success or cancel for it in registration
 * order.
 */
package com.jalnoren.learnenglish.utils.permissionsutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:请求权限的管理，在Activity重写onRequestPermissionsResult()调用onRequestPermissionsResult
 */
public class RequestPermissionResultManager {

    /**
     * No duplicate check on add, so a listener registered twice is called twice for each
     * permission.
     */
    private List<RequestPermissionListener> mRequestPermissionListenerList = new ArrayList<>();

    /**
     * Holder idiom: the instance is created by class initialization on the first call, which the
     * JVM makes thread-safe without explicit locking.
     */
    public static RequestPermissionResultManager get() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final RequestPermissionResultManager instance = new RequestPermissionResultManager();
    }

    /**
     * Takes only the names, not Android's grant results, and asks for the current state instead;
     * with no listeners it returns before any check.
     */
    public void onRequestPermissionsResult(String[] permissions) {
        if (mRequestPermissionListenerList == null || mRequestPermissionListenerList.size() == 0)
            return;
        for (String permission :
                permissions) {
            if (PermissionUtil.hasPermission(permission)) {
                requestSuccess(permission);
            } else {
                requsetCancel(permission);
            }
        }

    }

    private void requestSuccess(String permission) {
        for (RequestPermissionListener requestPermissionListener :
                mRequestPermissionListenerList) {
            requestPermissionListener.success(permission);
        }
    }

    private void requsetCancel(String permission) {
        for (RequestPermissionListener requestPermissionListener :
                mRequestPermissionListenerList) {
            requestPermissionListener.cancel(permission);

        }
    }

    /**
     * Recreates the list when it is null or empty, then appends.
     */
    public void registerLintener(RequestPermissionListener requestPermissionListener) {
        if (mRequestPermissionListenerList == null || mRequestPermissionListenerList.size() == 0)
            mRequestPermissionListenerList = new ArrayList<>();
        mRequestPermissionListenerList.add(requestPermissionListener);
    }

    /**
     * List.remove drops only the first element equal to the argument.
     */
    public void unregisterLintener(RequestPermissionListener requestPermissionListener) {
        if (mRequestPermissionListenerList != null)
            mRequestPermissionListenerList.remove(requestPermissionListener);
    }

}
